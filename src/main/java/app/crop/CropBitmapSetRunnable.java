package app.crop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.isseiaoki.simplecropview.CropImageView;

public class CropBitmapSetRunnable implements Runnable {
    public final Bitmap bitmap;
    public final CropImageView cropView;

    public CropBitmapSetRunnable(CropImageView view, Bitmap bitmap) {
        this.cropView = view;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        CropImageView v = this.cropView;
        v.mAngle = v.mExifRotation;
        v.setImageDrawableInternal(new BitmapDrawable(this.cropView.getResources(), this.bitmap));
    }
}
