// Stands in for an internal of the Google Mobile Ads SDK (not served).
package ads.mediation;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
