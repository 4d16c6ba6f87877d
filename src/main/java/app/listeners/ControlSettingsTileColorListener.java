/*
 * Keeps the control settings activity so the ad manager's callback can start TileColorActivity.
 * ColorPickerClickListener builds one in mode 0.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;

/**
 * Opens the tile color screen after the interstitial ad callback fires.
 */
public final class ControlSettingsTileColorListener implements app.overlay.InterstitialAdManager.AdCallback {
    public final ControlSettingsActivity activity;

    public ControlSettingsTileColorListener(ControlSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String tag) {
        // The tag argument is not read. The intent is built from getActivity() and started by the
        // settings activity.
        activity.startActivity(new Intent(activity.getActivity(), TileColorActivity.class));
    }
}
