// Stands in for the Google Mobile Ads SDK, which is not served: the ad-event parcel that the orphan
// ads.mediation.IAdEventCallback names as its parameter type. It carries nothing.
package com.google.android.gms.ads.internal.client;

public class zze {
}
