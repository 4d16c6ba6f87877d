// Stands in for the Google Mobile Ads SDK, which is not served (no adapters, so no per-adapter status).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
