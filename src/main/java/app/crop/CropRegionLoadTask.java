/*
 * Loads an image from a uri on the thread that calls run and hands it to the crop view. The view
 * is marked loading and given the source uri and initial frame rect, then a thumbnail is
 * optionally applied. Next, getImage's bitmap is posted through mHandler to ShowBitmapRunnable,
 * which resets the angle, sets the drawable and reports success. Any Exception instead goes to
 * postErrorOnMainThread.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;

public class CropRegionLoadTask implements Runnable {
    public final LoadCallback callback;
    public final CropImageView cropView;
    public final boolean initializeCropWindow;
    public final Uri uri;
    public final RectF regionRect;

    /**
     * Runs on mHandler's thread; with a null callback the image is still shown, just without
     * notification.
     */
    public class ShowBitmapRunnable implements Runnable {
        final Bitmap bitmap;

        ShowBitmapRunnable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override // java.lang.Runnable
        public void run() {
            cropView.mAngle = cropView.mExifRotation;
            cropView.setImageDrawableInternal(new BitmapDrawable(cropView.getResources(), this.bitmap));
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    public CropRegionLoadTask(CropImageView view, Uri uri, RectF regionRect, boolean initializeCropWindow, LoadCallback callback) {
        this.cropView = view;
        this.uri = uri;
        this.regionRect = regionRect;
        this.initializeCropWindow = initializeCropWindow;
        this.callback = callback;
    }

    /**
     * mIsLoading is raised for the whole load and cleared in finally, whatever the outcome.
     */
    @Override // java.lang.Runnable
    public void run() {
        try {
            this.cropView.mIsLoading.set(true);
            // The uri and region are stored on the view before applyThumbnail and getImage run.
            this.cropView.mSourceUri = this.uri;
            this.cropView.mInitialFrameRect = this.regionRect;
            // applyThumbnail runs only when the crop window is to be initialised.
            if (this.initializeCropWindow) {
                this.cropView.applyThumbnail(this.uri);
            }
            Bitmap bitmap = this.cropView.getImage(this.uri);
            // Posting hands display to the handler, so mIsLoading, cleared in finally, is not held
            // until the bitmap is actually shown.
            this.cropView.mHandler.post(new ShowBitmapRunnable(bitmap));
        } catch (Exception e) {
            // A throw from applyThumbnail or getImage skips the post, so onSuccess is not called
            // on that path.
            this.cropView.postErrorOnMainThread(this.callback, e);
        } finally {
            this.cropView.mIsLoading.set(false);
        }
    }
}
