// Stands in for Guava collection internals that the Google Mobile Ads SDK bundles (package-private in Guava).
package ads.mediation;

import java.util.concurrent.atomic.AtomicInteger;

public class MultimapUtils {
    /** Counts one more value in the multimap that owns the counter. */
    public static void incrementTotalSize(AtomicInteger totalSize) {
        totalSize.incrementAndGet();
    }
}
