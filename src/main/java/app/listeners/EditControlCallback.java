/*
 * Ad callback that opens the control editor screen from the control settings screen once the ad
 * manager reports a result.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.EditControlActivity;

import app.overlay.InterstitialAdManager;

public final class EditControlCallback implements InterstitialAdManager.AdCallback {

    public final ControlSettingsActivity settingsActivity;

    public EditControlCallback(ControlSettingsActivity controlSettingsActivity) {
        this.settingsActivity = controlSettingsActivity;
    }

    @Override
    public final void onResult(String tag) {
        ControlSettingsActivity controlSettingsActivity = this.settingsActivity;
        controlSettingsActivity.startActivity(new Intent(controlSettingsActivity.getActivity(), EditControlActivity.class));
    }
}
