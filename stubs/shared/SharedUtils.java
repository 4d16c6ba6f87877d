// Stands in for an internal of the Google Mobile Ads SDK (not served): it logs a background request that fails.
package shared;

import ads.AdFuture;
import ads.AdLog;

public class SharedUtils {
    public static void logFailures(AdFuture future, String name) {
        future.whenComplete((result, error) -> {
            if (error != null) {
                AdLog.error(name + " failed.", error);
            }
        });
    }
}
