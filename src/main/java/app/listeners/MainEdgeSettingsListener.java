/*
 * Ad-manager callback that holds the main activity so it can start EdgeSettActivity once the ad
 * step returns.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.EdgeSettActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;

/**
 * Opens edge panel settings after the interstitial ad callback fires.
 */
public final class MainEdgeSettingsListener implements app.overlay.InterstitialAdManager.AdCallback {
    public final MainActivity activity;

    public MainEdgeSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String tag) {
        // The tag is ignored, and the context is the main activity's activity field, as in the
        // other main-screen listeners.
        activity.startActivity(new Intent(activity.activity, EdgeSettActivity.class));
    }
}
