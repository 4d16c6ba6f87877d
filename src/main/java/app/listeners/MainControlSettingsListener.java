/*
 * Callback that MainShareClickListener gives to the interstitial ad manager in mode 0. When the ad
 * manager reports back, it opens ControlSettingsActivity.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;

/**
 * Opens control center settings after the interstitial ad callback fires.
 */
public final class MainControlSettingsListener implements app.overlay.InterstitialAdManager.AdCallback {
    public final MainActivity activity;

    public MainControlSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String tag) {
        // Any tag, null included, leads to the same launch because the tag is never read.
        activity.startActivity(new Intent(activity.activity, ControlSettingsActivity.class));
    }
}
