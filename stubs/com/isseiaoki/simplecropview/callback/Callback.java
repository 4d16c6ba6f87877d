// Stands in for simplecropview (com.isseiaoki), which is not served.
package com.isseiaoki.simplecropview.callback;

/** What every CropImageView request reports its failure through. */
public interface Callback {
    void onError(Throwable e);
}
