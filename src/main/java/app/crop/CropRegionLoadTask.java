package app.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;
import com.torlerio.flexcontrolcenterthemes.activities.ResizeImageActivity$LoadHandler;

import listener.LoadResultListener;

public class CropRegionLoadTask implements Runnable {
    public final LoadResultListener callback;
    public final CropImageView cropView;
    public final boolean initializeCropWindow;
    public final Uri uri;
    public final RectF regionRect;

    public class ShowBitmapRunnable implements Runnable {
        final Bitmap bitmap;

        ShowBitmapRunnable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override // java.lang.Runnable
        public void run() {
            CropImageView view = CropRegionLoadTask.this.cropView;
            view.p = view.L;
            CropImageView.f(view, new BitmapDrawable(CropRegionLoadTask.this.cropView.getResources(), this.bitmap));
            LoadResultListener loadCallback = CropRegionLoadTask.this.callback;
            if (loadCallback != null) {
                // Shows the crop controls and hides the loading views.
                ResizeImageActivity$LoadHandler handler = (ResizeImageActivity$LoadHandler) loadCallback;
                // 0 is View.VISIBLE and 8 is View.GONE.
                handler.this$0.cropControls.setVisibility(0);
                handler.this$0.saveButton.setVisibility(0);
                handler.this$0.progressBar.setVisibility(8);
                handler.this$0.loadingLabel.setVisibility(8);
            }
        }
    }

    public CropRegionLoadTask(CropImageView view, Uri uri, RectF rectF, boolean z, LoadResultListener callback) {
        this.cropView = view;
        this.uri = uri;
        this.regionRect = rectF;
        this.initializeCropWindow = z;
        this.callback = callback;
    }

    /**
     * a0 is raised for the whole load and cleared in finally, whatever the outcome.
     */
    @Override // java.lang.Runnable
    public void run() {
        try {
            this.cropView.a0.set(true);
            CropImageView view = this.cropView;
            // The uri and region are stored on the view before CropImageView.d and CropImageView.e
            // run.
            view.J = this.uri;
            view.z = this.regionRect;
            // CropImageView.d runs only when the crop window is to be initialised.
            if (this.initializeCropWindow) {
                CropImageView.d(view, this.uri);
            }
            Bitmap bitmap = CropImageView.e(this.cropView, this.uri);
            // The bitmap is shown and the callback notified only after a load with no exception.
            this.cropView.I.post(new ShowBitmapRunnable(bitmap));
        } catch (Exception e3) {
            CropImageView.a(this.cropView, this.callback, e3);
        } finally {
            this.cropView.a0.set(false);
        }
    }
}
