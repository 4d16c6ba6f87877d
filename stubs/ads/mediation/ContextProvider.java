// Stands in for an internal of the Google Mobile Ads SDK (not served).
package ads.mediation;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
