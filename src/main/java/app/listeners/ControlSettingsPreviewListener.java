/*
 * Holds a control settings activity so that ControlPreview can be launched once the interstitial
 * ad manager reports back. ActiveTileColorClickListener creates it in mode 0.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.ControlPreview;
import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;

/**
 * Opens the control center preview after the ad callback fires.
 */
public final class ControlSettingsPreviewListener implements app.overlay.InterstitialAdManager.AdCallback {
    public final ControlSettingsActivity activity;

    public ControlSettingsPreviewListener(ControlSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String tag) {
        // The tag is never read, so every result opens the preview.
        activity.startActivity(new Intent(activity.getActivity(), ControlPreview.class));
    }
}
