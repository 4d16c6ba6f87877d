/*
 * Builds an event map and reports it through the tracker. The map starts from the given params'
 * map or from a copy of the tracker's defaults. It then gets the action and each extra pair whose
 * key and value are both non-empty.
 */
package app.tasks;

import android.text.TextUtils;
import android.util.Pair;

import ads.mediation.EventParams;
import ads.mediation.EventTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnalyticsTask implements Runnable {
    public final String action;
    public final Pair[] extras;
    public final EventParams params;
    public final EventTracker tracker;

    public AnalyticsTask(EventTracker tracker, EventParams params, String action, Pair[] extras) {
        this.tracker = tracker;
        this.params = params;
        this.action = action;
        this.extras = extras;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When params is present, its map is written to directly, so the added entries stay in
        // params.values after the run.
        Map<String, String> map = params == null ? new ConcurrentHashMap<>(tracker.defaults) : params.values;
        if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
            map.put("action", action);
        }
        // Each pair's first and second are cast to String, so a pair holding any other type throws
        // ClassCastException.
        for (Pair pair : extras) {
            String key = (String) pair.first;
            String value = (String) pair.second;
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }
        tracker.report(map, false);
    }
}
