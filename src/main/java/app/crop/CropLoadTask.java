package app.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;
import com.torlerio.flexcontrolcenterthemes.activities.ResizeImageActivity$CropHandler;

import listener.CropResultListener;
import listener.SaveResultListener;

public class CropLoadTask implements Runnable {
    public final CropResultListener callback;
    public final CropImageView cropView;
    public final Uri uri;

    public CropLoadTask(CropImageView view, Uri uri, CropResultListener callback) {
        this.cropView = view;
        this.uri = uri;
        this.callback = callback;
    }

    /**
     * b0 is raised for the whole load and cleared in the finally block, including when
     * CropImageView.b throws.
     */
    @Override // java.lang.Runnable
    public void run() {
        try {
            try {
                this.cropView.b0.set(true);
                Uri sourceUri = this.uri;
                if (sourceUri != null) {
                    this.cropView.J = sourceUri;
                }
                Bitmap bitmap = CropImageView.b(this.cropView);
                // The save only starts from this posted runnable, after CropImageView.b has
                // returned a bitmap.
                this.cropView.I.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        CropResultListener callback = CropLoadTask.this.callback;
                        if (callback != null) {
                            // The cast assumes a ResizeImageActivity$CropHandler. Any other
                            // listener type throws here, outside the inner try, so that exception
                            // is not printed and swallowed.
                            ResizeImageActivity$CropHandler handler = (ResizeImageActivity$CropHandler) callback;
                            // Saves the cropped bitmap as JPEG to the activity's output uri.
                            try {
                                CropImageView view = handler.this$0.cropImageView;
                                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                Uri saveUri = handler.this$0.getSaveUri();
                                SaveResultListener saveCallback = handler.this$0.saveCallback;
                                if (format != null) {
                                    view.setCompressFormat(format);
                                }
                                // The save runs as a separate task, so it has already left this
                                // runnable before b0 is cleared.
                                view.d0.submit(new CropSaveTask(view, bitmap, saveUri, saveCallback));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        CropImageView cropView = CropLoadTask.this.cropView;
                        if (cropView.Q) {
                            cropView.invalidate();
                        }
                    }
                });
            } catch (Exception e2) {
                // A failure while loading goes to the callback through CropImageView.a, and
                // nothing is posted.
                CropImageView.a(this.cropView, this.callback, e2);
            }
        } finally {
            this.cropView.b0.set(false);
        }
    }
}
