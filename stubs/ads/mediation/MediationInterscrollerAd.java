// Stands in for an internal of the Google Mobile Ads SDK (not served): the remote interscroller-ad interface.
package ads.mediation;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MediationInterscrollerAd extends IInterface {
    boolean isInitialized();

    IObjectWrapper getInterscrollerView();
}
