// Stands in for an internal of the Google Mobile Ads SDK (not served): its log.
package ads;

import android.util.Log;

public class AdLog {
    public static final String TAG = "Ads";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
