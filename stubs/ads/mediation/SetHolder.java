// Stands in for an internal of the Google Mobile Ads SDK (not served).
package ads.mediation;

import java.util.Set;

public class SetHolder {
    public final Set set;

    public SetHolder(Set set) {
        this.set = set;
    }
}
