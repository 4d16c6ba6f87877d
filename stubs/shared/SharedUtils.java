// Stands in for an internal of the Google Mobile Ads SDK (not served): it logs a background request that fails.
package shared;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import ads.AdLog;

public class SharedUtils {
    public static void logFailures(ListenableFuture<?> future, String name) {
        Futures.addCallback(future, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Throwable error) {
                AdLog.error(name + " failed.", error);
            }
        }, MoreExecutors.directExecutor());
    }
}
