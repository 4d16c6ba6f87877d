// Stands in for an internal of the Google Mobile Ads SDK (not served).
package ads.mediation;

import java.util.Set;

import javax.inject.Provider;

public interface SetProvider extends Provider {
    @Override
    Set get();
}
