/*
 * Responds to the device-wallpaper row by running an interstitial ad whose callback opens
 * SetDeviceActivity, then closes the wallpaper dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;

import app.overlay.InterstitialAdManager;

public final class DeviceSetupClickListener implements View.OnClickListener {

    public final ControlSettingsActivity activity;

    public final Dialog dialog;

    public DeviceSetupClickListener(ControlSettingsActivity controlSettingsActivity, Dialog dialog) {
        this.activity = controlSettingsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ControlSettingsActivity controlSettingsActivity = this.activity;
        // The ad is requested first and the dialog dismissed right after, without waiting for
        // SetDeviceCallback to be invoked.
        InterstitialAdManager.getInstance().showInterstitial(controlSettingsActivity, new SetDeviceCallback(controlSettingsActivity));
        dialog.dismiss();
    }
}
