// Stands in for simplecropview's CropImageView (com.isseiaoki), which is not served: a small crop view that
// shows an image under a crop frame the user drags (inside: moves it; a corner: resizes it), and loads,
// rotates, crops and saves through the app's tasks in app.crop.
package com.isseiaoki.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.Callback;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crop.CropErrorRunnable;
import app.crop.CropTask;
import app.crop.CropBitmapSetRunnable;
import app.crop.CropRegionLoadTask;
import app.crop.CropSaveTask;
import app.crop.CropUtilsKt;

/**
 * Shows a bitmap under a freely resizable crop frame and runs load, crop and save on one worker
 * thread, posting results to the main thread. Unlike the library, it has no crop modes or aspect
 * ratios, no guide lines and no animations. It has no setters for output size or quality: the
 * output size is set through the public fields mOutputMaxWidth and mOutputMaxHeight, and the
 * quality is the fixed COMPRESS_QUALITY.
 */
public class CropImageView extends ImageView {
    // Indexes into CropUtilsKt.cropViewAttrs.
    private static final int ATTR_BACKGROUND_COLOR = 2;
    private static final int ATTR_FRAME_COLOR = 5;
    private static final int ATTR_FRAME_STROKE_WEIGHT = 6;
    private static final int ATTR_HANDLE_COLOR = 10;
    private static final int ATTR_HANDLE_SIZE = 13;
    private static final int ATTR_INITIAL_FRAME_SCALE = 15;
    private static final int ATTR_MIN_FRAME_SIZE = 16;
    private static final int ATTR_OVERLAY_COLOR = 17;
    private static final int ATTR_TOUCH_PADDING = 18;

    /** The longest side a crop is read at when no output size is set. */
    private static final int MAX_CROP_SIDE = 2048;
    /**
     * This is always 100 here, where the library lets setCompressQuality change it.
     */
    private static final int COMPRESS_QUALITY = 100;

    public enum RotateDegrees {
        /**
         * Only a clockwise quarter turn exists here; the library's enum also has half,
         * three-quarter and counterclockwise turns.
         */
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean mIsLoading = new AtomicBoolean(false);
    public final AtomicBoolean mIsCropping = new AtomicBoolean(false);
    public final AtomicBoolean mIsSaving = new AtomicBoolean(false);
    public boolean mIsDebug = false;
    public Uri mSourceUri;
    /** In the source image's pixels; null frames the middle at mInitialFrameScale. */
    public RectF mInitialFrameRect;
    /** Clockwise rotation of the shown image in degrees; mExifRotation is what the file asks for. */
    public int mAngle;
    public int mExifRotation;
    /** 0 and 0 crop at the source's size (up to MAX_CROP_SIDE). */
    public int mOutputMaxWidth;
    public int mOutputMaxHeight;

    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    private float mInitialFrameScale = 1.0f;
    private int mSourceWidth;
    private int mSourceHeight;
    /** The crop frame, as fractions (0..1) of the rotated image. */
    private final RectF mFrame = new RectF(0, 0, 1, 1);

    private int mBackgroundColor = Color.TRANSPARENT;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOverlayPaint = new Paint();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float mHandleSize;
    private float mTouchPadding;
    private float mMinFrameSize;

    private static final int TOUCH_NONE = -1, TOUCH_MOVE = 4;
    /** TOUCH_NONE, TOUCH_MOVE, or the dragged corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. */
    private int mTouchMode = TOUCH_NONE;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, CropUtilsKt.cropViewAttrs, defStyle, 0);
        try {
            mBackgroundColor = a.getColor(ATTR_BACKGROUND_COLOR, mBackgroundColor);
            mOverlayPaint.setColor(a.getColor(ATTR_OVERLAY_COLOR, 0xAA000000));
            mFramePaint.setColor(a.getColor(ATTR_FRAME_COLOR, Color.WHITE));
            mFramePaint.setStrokeWidth(a.getDimension(ATTR_FRAME_STROKE_WEIGHT, 2 * density));
            mHandlePaint.setColor(a.getColor(ATTR_HANDLE_COLOR, Color.WHITE));
            mHandleSize = a.getDimension(ATTR_HANDLE_SIZE, 14 * density);
            mTouchPadding = a.getDimension(ATTR_TOUCH_PADDING, 16 * density);
            mMinFrameSize = a.getDimension(ATTR_MIN_FRAME_SIZE, 50 * density);
            setInitialFrameScale(a.getFloat(ATTR_INITIAL_FRAME_SCALE, 1.0f));
        } finally {
            a.recycle();
        }
        mFramePaint.setStyle(Paint.Style.STROKE);
    }

    /** The first frame covers this share of the image (0.01 to 1; anything else is 1). */
    public void setInitialFrameScale(float scale) {
        mInitialFrameScale = scale < 0.01f || scale > 1.0f ? 1.0f : scale;
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        mCompressFormat = format;
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(sourceUri);
    }

    public SaveRequest save(Bitmap image) {
        return new SaveRequest(image);
    }

    /** Turns the image and its frame clockwise. */
    public void rotateImage(RotateDegrees degrees) {
        // The turn is applied at once, where the library animates it by default.
        for (int turn = 0; turn < degrees.getValue() / 90; turn++) {
            mAngle = (mAngle + 90) % 360;
            mFrame.set(1 - mFrame.bottom, mFrame.left, 1 - mFrame.top, mFrame.right);
        }
        invalidate();
    }

    public class LoadRequest {
        private final Uri sourceUri;
        private RectF initialFrameRect;
        private boolean useThumbnail;

        LoadRequest(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        public LoadRequest initialFrameRect(RectF initialFrameRect) {
            this.initialFrameRect = initialFrameRect;
            return this;
        }

        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        public void execute(LoadCallback callback) {
            mExecutor.submit(new CropRegionLoadTask(CropImageView.this, sourceUri, initialFrameRect, useThumbnail,
                    callback));
        }
    }

    public class CropRequest {
        private final Uri sourceUri;

        CropRequest(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        public void execute(CropCallback callback) {
            mExecutor.submit(new CropTask(CropImageView.this, sourceUri, callback));
        }
    }

    public class SaveRequest {
        private final Bitmap image;
        private Bitmap.CompressFormat compressFormat;

        SaveRequest(Bitmap image) {
            this.image = image;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public void execute(Uri saveUri, SaveCallback callback) {
            if (compressFormat != null) {
                setCompressFormat(compressFormat);
            }
            mExecutor.submit(new CropSaveTask(CropImageView.this, image, saveUri, callback));
        }
    }

    // What the tasks in app.crop run on the worker thread.

    public void postErrorOnMainThread(Callback callback, Throwable error) {
        mHandler.post(new CropErrorRunnable(this, callback, error));
    }

    /** Shows a small copy of the image while the full one loads. */
    public void applyThumbnail(Uri sourceUri) throws IOException {
        mExifRotation = readExifRotation(sourceUri);
        mHandler.post(new CropBitmapSetRunnable(this, decode(sourceUri, screenSide() / 4)));
    }

    /** The image at about the screen's size. */
    public Bitmap getImage(Uri sourceUri) throws IOException {
        mExifRotation = readExifRotation(sourceUri);
        return decode(sourceUri, screenSide());
    }

    /** Cuts the frame out of the source image (or the shown one when there is no source), turned by mAngle. */
    public Bitmap cropImage() throws IOException {
        // Decodes the whole source, halved until it is at most 2048 pixels a side, and cuts the
        // frame from that, where the library decodes only the frame's region of the source with
        // BitmapRegionDecoder.
        Bitmap source = mSourceUri != null ? decode(mSourceUri, MAX_CROP_SIDE)
                : ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix rotation = new Matrix();
        rotation.postRotate(mAngle);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotation, true);
        RectF frame = new RectF(mFrame);
        int width = rotated.getWidth();
        int height = rotated.getHeight();
        int left = Math.min(width - 1, Math.round(frame.left * width));
        int top = Math.min(height - 1, Math.round(frame.top * height));
        int right = Math.max(left + 1, Math.min(width, Math.round(frame.right * width)));
        int bottom = Math.max(top + 1, Math.min(height, Math.round(frame.bottom * height)));
        Bitmap cropped = Bitmap.createBitmap(rotated, left, top, right - left, bottom - top);
        if (mOutputMaxWidth > 0 && mOutputMaxHeight > 0) {
            float scale = Math.min(1f, Math.min((float) mOutputMaxWidth / cropped.getWidth(),
                    (float) mOutputMaxHeight / cropped.getHeight()));
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        return cropped;
    }

    public void saveImage(Bitmap image, Uri saveUri) throws IOException {
        boolean isFile = ContentResolver.SCHEME_FILE.equals(saveUri.getScheme());
        try (OutputStream out = isFile ? new FileOutputStream(saveUri.getPath())
                : getContext().getContentResolver().openOutputStream(saveUri)) {
            if (out == null || !image.compress(mCompressFormat, COMPRESS_QUALITY, out)) {
                throw new IOException("Could not save the image to " + saveUri);
            }
        }
    }

    /** Shows the image and puts the frame on it. */
    public void setImageDrawableInternal(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mInitialFrameRect != null && mSourceWidth > 0 && mSourceHeight > 0) {
            mFrame.set(mInitialFrameRect.left / mSourceWidth, mInitialFrameRect.top / mSourceHeight,
                    mInitialFrameRect.right / mSourceWidth, mInitialFrameRect.bottom / mSourceHeight);
            // The rect is given on the unturned image; turn it the way the image is shown.
            for (int turn = 0; turn < mAngle / 90; turn++) {
                mFrame.set(1 - mFrame.bottom, mFrame.left, 1 - mFrame.top, mFrame.right);
            }
            mFrame.intersect(0, 0, 1, 1);
        } else {
            float margin = (1 - mInitialFrameScale) / 2;
            mFrame.set(margin, margin, 1 - margin, 1 - margin);
        }
        invalidate();
    }

    private InputStream openInput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Could not open " + uri);
        }
        return in;
    }

    /** Decodes the image halved until its longer side is at most maxSide. */
    private Bitmap decode(Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = openInput(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        mSourceWidth = options.outWidth;
        mSourceHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(mSourceWidth, mSourceHeight) / options.inSampleSize > Math.max(1, maxSide)) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = openInput(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Could not decode " + uri);
        }
        return bitmap;
    }

    private int readExifRotation(Uri uri) {
        try (InputStream in = openInput(uri)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private int screenSide() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    // Drawing and touch.

    private Bitmap shownBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Where the turned image is drawn: fitted in the view, a handle's size in from its edges. */
    private RectF imageRect(Bitmap bitmap) {
        boolean sideways = mAngle % 180 != 0;
        float width = sideways ? bitmap.getHeight() : bitmap.getWidth();
        float height = sideways ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min((getWidth() - 2 * mHandleSize) / width, (getHeight() - 2 * mHandleSize) / height);
        float left = (getWidth() - width * scale) / 2;
        float top = (getHeight() - height * scale) / 2;
        return new RectF(left, top, left + width * scale, top + height * scale);
    }

    private RectF frameRect(RectF image) {
        return new RectF(image.left + mFrame.left * image.width(), image.top + mFrame.top * image.height(),
                image.left + mFrame.right * image.width(), image.top + mFrame.bottom * image.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        Bitmap bitmap = shownBitmap();
        if (bitmap == null) {
            return;
        }
        RectF image = imageRect(bitmap);
        boolean sideways = mAngle % 180 != 0;
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(mAngle);
        matrix.postScale(image.width() / (sideways ? bitmap.getHeight() : bitmap.getWidth()),
                image.height() / (sideways ? bitmap.getWidth() : bitmap.getHeight()));
        matrix.postTranslate(image.centerX(), image.centerY());
        canvas.drawBitmap(bitmap, matrix, mBitmapPaint);

        RectF frame = frameRect(image);
        canvas.drawRect(image.left, image.top, image.right, frame.top, mOverlayPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, mOverlayPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, mOverlayPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, mOverlayPaint);
        // Only the frame and four round handles are drawn; the library can also draw guide lines
        // and choose when the handles show.
        canvas.drawRect(frame, mFramePaint);
        float radius = mHandleSize / 2;
        canvas.drawCircle(frame.left, frame.top, radius, mHandlePaint);
        canvas.drawCircle(frame.right, frame.top, radius, mHandlePaint);
        canvas.drawCircle(frame.left, frame.bottom, radius, mHandlePaint);
        canvas.drawCircle(frame.right, frame.bottom, radius, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = shownBitmap();
        if (bitmap == null || mIsLoading.get() || mIsCropping.get() || mIsSaving.get()) {
            return false;
        }
        RectF image = imageRect(bitmap);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF frame = frameRect(image);
                float x = event.getX(), y = event.getY();
                mTouchMode = TOUCH_NONE;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                        {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                for (int corner = 0; corner < corners.length; corner++) {
                    if (Math.abs(x - corners[corner][0]) <= mTouchPadding
                            && Math.abs(y - corners[corner][1]) <= mTouchPadding) {
                        mTouchMode = corner;
                        break;
                    }
                }
                if (mTouchMode == TOUCH_NONE && frame.contains(x, y)) {
                    mTouchMode = TOUCH_MOVE;
                }
                mLastX = x;
                mLastY = y;
                if (mTouchMode != TOUCH_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mTouchMode != TOUCH_NONE;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mTouchMode == TOUCH_NONE) {
                    return false;
                }
                float dx = (event.getX() - mLastX) / image.width();
                float dy = (event.getY() - mLastY) / image.height();
                mLastX = event.getX();
                mLastY = event.getY();
                if (mTouchMode == TOUCH_MOVE) {
                    dx = Math.max(-mFrame.left, Math.min(1 - mFrame.right, dx));
                    dy = Math.max(-mFrame.top, Math.min(1 - mFrame.bottom, dy));
                    mFrame.offset(dx, dy);
                } else {
                    float minWidth = Math.min(1, mMinFrameSize / image.width());
                    float minHeight = Math.min(1, mMinFrameSize / image.height());
                    if (mTouchMode == 0 || mTouchMode == 2) {
                        mFrame.left = Math.max(0, Math.min(mFrame.right - minWidth, mFrame.left + dx));
                    } else {
                        mFrame.right = Math.min(1, Math.max(mFrame.left + minWidth, mFrame.right + dx));
                    }
                    if (mTouchMode == 0 || mTouchMode == 1) {
                        mFrame.top = Math.max(0, Math.min(mFrame.bottom - minHeight, mFrame.top + dy));
                    } else {
                        mFrame.bottom = Math.min(1, Math.max(mFrame.top + minHeight, mFrame.bottom + dy));
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = TOUCH_NONE;
                return true;
            default:
                return mTouchMode != TOUCH_NONE;
        }
    }
}
