// Stands in for an internal of the Google Mobile Ads SDK (not served): the parameters of one event.
package ads.mediation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventParams {
    public final Map<String, String> values = new ConcurrentHashMap<>();
}
