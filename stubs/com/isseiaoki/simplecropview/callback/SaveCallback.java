// Stands in for simplecropview (com.isseiaoki), which is not served.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    /** Called on the main thread with the uri the image was written to. */
    void onSuccess(Uri uri);
}
