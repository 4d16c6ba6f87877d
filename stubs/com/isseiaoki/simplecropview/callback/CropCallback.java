// Stands in for simplecropview (com.isseiaoki), which is not served.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    /** Called on the main thread with the part of the image inside the crop frame. */
    void onSuccess(Bitmap cropped);
}
