// Stands in for the collection helpers that the Google Mobile Ads SDK bundles (not served; package-private there).
package ads.mediation;

import java.util.concurrent.atomic.AtomicInteger;

public class MultimapUtils {
    /** Counts one more value in the multimap that owns the counter. */
    public static void incrementModCount(AtomicInteger totalSize) {
        totalSize.incrementAndGet();
    }
}
