/*
 * Ad callback that opens the device wallpaper screen from the control settings screen.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.SetDeviceActivity;

import app.overlay.InterstitialAdManager;

public final class SetDeviceCallback implements InterstitialAdManager.AdCallback {

    public final ControlSettingsActivity settingsActivity;

    public SetDeviceCallback(ControlSettingsActivity controlSettingsActivity) {
        this.settingsActivity = controlSettingsActivity;
    }

    @Override
    public final void onResult(String tag) {
        // The tag is ignored, so any result opens SetDeviceActivity; the settings activity is not
        // finished and remains below it.
        ControlSettingsActivity controlSettingsActivity = this.settingsActivity;
        controlSettingsActivity.startActivity(new Intent(controlSettingsActivity.getActivity(), SetDeviceActivity.class));
    }
}
