package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.HowToActivity;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;

/**
 * Moves from the how-to walkthrough to the permission screen after the ad callback fires.
 */
public final class HowToPermissionListener implements app.overlay.InterstitialAdManager.AdCallback {
    public final HowToActivity activity;

    public HowToPermissionListener(HowToActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String tag) {
        // goNext is true on this path, while the stats-panel toggle sends false. The walkthrough
        // is finished so Back skips it.
        activity.startActivity(new Intent(activity, PermissionActivity.class).putExtra("goNext", true));
        activity.finish();
    }
}
