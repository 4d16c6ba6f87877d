/*
 * Runs one crop on a CropImageView on whatever thread executes it. The bitmap reaches the callback
 * by posting to the view's mHandler, so success is delivered on that handler's thread. A non-null
 * uri first replaces the view's mSourceUri; a null uri keeps the current source. mIsCropping marks
 * the crop as in progress for the view.
 */
package app.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;

/**
 * All three inputs are fixed at construction. callback may be null, and the success path checks
 * for that before use.
 */
public class CropTask implements Runnable {
    public final CropCallback callback;
    public final CropImageView cropView;
    public final Uri uri;

    public CropTask(CropImageView view, Uri uri, CropCallback callback) {
        this.cropView = view;
        this.uri = uri;
        this.callback = callback;
    }

    /**
     * mIsCropping is raised for the whole crop and cleared in the finally block, including when
     * cropImage throws.
     */
    @Override // java.lang.Runnable
    public void run() {
        try {
            try {
                this.cropView.mIsCropping.set(true);
                if (this.uri != null) {
                    this.cropView.mSourceUri = this.uri;
                }
                Bitmap bitmap = this.cropView.cropImage();
                // The save only starts from this posted runnable, after cropImage has
                // returned a bitmap.
                this.cropView.mHandler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // The null check runs on the handler thread, at delivery time, not when
                        // the crop finished.
                        if (callback != null) {
                            callback.onSuccess(bitmap);
                        }
                        // In debug mode the view is redrawn after delivery.
                        if (cropView.mIsDebug) {
                            cropView.invalidate();
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while cropping goes to the callback through postErrorOnMainThread, and
                // nothing is posted.
                this.cropView.postErrorOnMainThread(this.callback, e);
            }
        } finally {
            // Cleared as soon as cropImage returns or fails, which can be before the posted
            // success runnable has run.
            this.cropView.mIsCropping.set(false);
        }
    }
}
