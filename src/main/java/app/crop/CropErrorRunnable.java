package app.crop;

import com.isseiaoki.simplecropview.CropImageView;

import listener.ErrorListener;

public class CropErrorRunnable implements Runnable {
    public final ErrorListener callback;
    public final Throwable error;

    /**
     * The callback must be non-null, or run throws a NullPointerException.
     */
    public CropErrorRunnable(CropImageView view, ErrorListener callback, Throwable th) {
        this.callback = callback;
        this.error = th;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.onError(this.error);
    }
}
