/*
 * Binder interface with one callback that receives one ad event payload per call.
 */
package ads.mediation;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface IAdEventCallback extends IInterface {
	public void onAdEvent(final zze eventData);
}
