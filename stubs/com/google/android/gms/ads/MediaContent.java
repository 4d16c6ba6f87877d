// Stands in for the Google Mobile Ads SDK, which is not served.
package com.google.android.gms.ads;

public interface MediaContent {
}
