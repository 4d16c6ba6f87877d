package app.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;
import com.torlerio.flexcontrolcenterthemes.activities.ResizeImageActivity$SaveHandler;

import listener.SaveResultListener;

public class CropSaveTask implements Runnable {
    public final SaveResultListener callback;
    public final Bitmap bitmap;
    public final CropImageView cropView;
    public final Uri uri;

    public CropSaveTask(CropImageView view, Bitmap bitmap, Uri uri, SaveResultListener callback) {
        this.cropView = view;
        this.bitmap = bitmap;
        this.uri = uri;
        this.callback = callback;
    }

    /**
     * c0 is raised during the save and cleared on both the normal and the throwing path, and a
     * Throwable is rethrown after clearing.
     */
    @Override // java.lang.Runnable
    public void run() {
        try {
            try {
                this.cropView.c0.set(true);
                CropImageView.c(this.cropView, this.bitmap, this.uri);
                // The handler runs only when CropImageView.c returned normally. It then starts
                // SavedImageTask with the same uri.
                this.cropView.I.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        SaveResultListener saveCallback = CropSaveTask.this.callback;
                        if (saveCallback != null) {
                            Uri savedUri = CropSaveTask.this.uri;
                            ResizeImageActivity$SaveHandler handler = (ResizeImageActivity$SaveHandler) saveCallback;
                            handler.this$0.new SavedImageTask(savedUri).execute(new Void[0]);
                        }
                    }
                });
            } catch (Exception e2) {
                CropImageView.a(this.cropView, this.callback, e2);
            }
            this.cropView.c0.set(false);
        } catch (Throwable th) {
            this.cropView.c0.set(false);
            throw th;
        }
    }
}
