/*
 * Holds a callback and a throwable and, when run, passes that throwable to the callback's onError;
 * the view argument is not kept.
 */
package app.crop;

import com.isseiaoki.simplecropview.CropImageView;

import com.isseiaoki.simplecropview.callback.Callback;

public class CropErrorRunnable implements Runnable {
    public final Callback callback;
    public final Throwable error;

    public CropErrorRunnable(CropImageView view, Callback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.onError(this.error);
    }
}
