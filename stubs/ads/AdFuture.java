// Stands in for an internal of the Google Mobile Ads SDK (not served): the future its background requests return.
package ads;

import java.util.concurrent.CompletableFuture;

public class AdFuture extends CompletableFuture<Void> {
}
