// Stands in for an internal of the Google Mobile Ads SDK (not served).
package ads.mediation;

public class EventTracker extends Tracker {
}
