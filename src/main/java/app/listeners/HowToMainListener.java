package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.HowToActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;

/**
 * Finishes the how-to walkthrough back to the main screen after the ad callback fires.
 */
public final class HowToMainListener implements app.overlay.InterstitialAdManager.AdCallback {
    public final HowToActivity activity;

    public HowToMainListener(HowToActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String tag) {
        // The tag is ignored. Finishing after the start removes the walkthrough from the back
        // stack, so Back from main does not return here.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
