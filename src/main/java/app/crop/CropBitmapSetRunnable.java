/*
 * When run, resets the crop view's mAngle to its mExifRotation and then shows the held bitmap as a
 * BitmapDrawable built with the view's own resources.
 */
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
        // mAngle is reset before setImageDrawableInternal runs, so that call sees the EXIF
        // rotation rather than any angle left from an earlier image.
        this.cropView.mAngle = this.cropView.mExifRotation;
        this.cropView.setImageDrawableInternal(new BitmapDrawable(this.cropView.getResources(), this.bitmap));
    }
}
