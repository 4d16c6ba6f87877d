// Stands in for an internal of the Google Mobile Ads SDK (not served): it updates whether ad debug logging is on.
// There is no ad server to ask, so an update turns it on.
package adlog;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import ads.DebugLogState;

public class DebugLogUpdater {
    public final Context context;

    public DebugLogUpdater(Context context) {
        this.context = context;
    }

    public ListenableFuture<Void> update() {
        synchronized (DebugLogState.lock) {
            DebugLogState.enabled = true;
        }
        return Futures.immediateVoidFuture();
    }
}
