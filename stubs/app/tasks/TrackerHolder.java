// Stands in for an internal of the Google Mobile Ads SDK (not served): what the orphan
// app.tasks.ProviderFactory makes from an EventTracker.
package app.tasks;

import ads.mediation.EventTracker;

public class TrackerHolder {
    public final EventTracker tracker;

    public TrackerHolder(EventTracker tracker) {
        this.tracker = tracker;
    }
}
