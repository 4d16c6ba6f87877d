// Stands in for simplecropview (com.isseiaoki), which is not served.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    /** Called on the main thread once the loaded image is shown. */
    void onSuccess();
}
