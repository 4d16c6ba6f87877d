// Stands in for an internal of the Google Mobile Ads SDK (not served): its debug flags.
package ads;

import java.util.concurrent.atomic.AtomicReference;

public class DebugFlags {
    /** Whether the device's development settings may turn ad debug logging on. */
    public static final AtomicReference<Object> devSettingsFlag = new AtomicReference<>(Boolean.TRUE);
}
