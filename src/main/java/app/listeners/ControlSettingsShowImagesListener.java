package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.ShowImagesActivity;

/**
 * Opens the images screen after the ad callback fires.
 */
public final class ControlSettingsShowImagesListener implements app.overlay.InterstitialAdManager.AdCallback {
    public final ControlSettingsActivity activity;

    public ControlSettingsShowImagesListener(ControlSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String tag) {
        // The tag is ignored, so every callback opens the images screen. The intent is built on
        // getActivity() while the settings activity starts it.
        activity.startActivity(new Intent(activity.getActivity(), ShowImagesActivity.class));
    }
}
