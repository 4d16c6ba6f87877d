package app.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.SaveCallback;

public class CropSaveTask implements Runnable {
    public final SaveCallback callback;
    public final Bitmap bitmap;
    public final CropImageView cropView;
    public final Uri uri;

    public CropSaveTask(CropImageView view, Bitmap bitmap, Uri uri, SaveCallback callback) {
        this.cropView = view;
        this.bitmap = bitmap;
        this.uri = uri;
        this.callback = callback;
    }

    /**
     * mIsSaving is raised during the save and cleared on both the normal and the throwing path, and a
     * Throwable is rethrown after clearing.
     */
    @Override // java.lang.Runnable
    public void run() {
        try {
            try {
                this.cropView.mIsSaving.set(true);
                this.cropView.saveImage(this.bitmap, this.uri);
                // The callback runs only when saveImage returned normally, with the same uri.
                this.cropView.mHandler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(uri);
                        }
                    }
                });
            } catch (Exception e) {
                this.cropView.postErrorOnMainThread(this.callback, e);
            }
            this.cropView.mIsSaving.set(false);
        } catch (Throwable th) {
            this.cropView.mIsSaving.set(false);
            throw th;
        }
    }
}
