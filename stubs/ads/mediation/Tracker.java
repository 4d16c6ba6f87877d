// Stands in for an internal of the Google Mobile Ads SDK (not served): the reporter the orphan app.tasks.AnalyticsTask
// hands its parameter map to. Nothing is sent anywhere; the report is logged.
package ads.mediation;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Tracker {
    public final Map<String, String> defaults = new ConcurrentHashMap<>();

    public void report(Map<String, String> params, boolean flag) {
        Log.d("Tracker", String.valueOf(params));
    }
}
