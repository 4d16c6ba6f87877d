// Stands in for an internal of the Google Mobile Ads SDK (not served): it updates whether ad debug logging is on.
// There is no ad server to ask, so an update turns it on.
package adlog;

import android.content.Context;

import ads.AdFuture;
import ads.DebugLogState;

public class DebugLogUpdater {
    public final Context context;

    public DebugLogUpdater(Context context) {
        this.context = context;
    }

    public AdFuture update() {
        synchronized (DebugLogState.lock) {
            DebugLogState.enabled = true;
        }
        AdFuture future = new AdFuture();
        future.complete(null);
        return future;
    }
}
