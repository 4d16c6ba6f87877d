// Stands in for an internal of the Google Mobile Ads SDK (not served): whether ad debug logging is on.
package ads;

public class DebugLogState {
    public static final Object lock = new Object();
    /** Guarded by lock. */
    public static boolean enabled = false;
}
