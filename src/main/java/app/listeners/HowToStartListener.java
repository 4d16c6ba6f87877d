package app.listeners;

import android.app.Activity;
import android.content.Intent;

import app.panel.ControlPanel;

import com.torlerio.flexcontrolcenterthemes.activities.HowToActivity;
import com.torlerio.flexcontrolcenterthemes.activities.StartActivity;

/**
 * One listener, two entry points: leaving the how-to walkthrough for the start screen (ad
 * callback) and the control panel's timeout flow (enable screen time). The target is a
 * {@link HowToActivity} for the first and a {@link ControlPanel} for the second.
 */
public final class HowToStartListener implements app.overlay.InterstitialAdManager.AdCallback,
        app.panel.TimeoutView.TimeoutListener {

    public final Object target;

    public HowToStartListener(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(String tag) {
        // This works only when target is a HowToActivity; any other target throws
        // ClassCastException here.
        Activity activity = (HowToActivity) this.target;
        activity.startActivity(new Intent(activity, StartActivity.class));
        activity.finish();
    }

    @Override
    public void enableScreenTime(boolean hideDismiss) {
        // This works only when target is a ControlPanel. hideDismiss is ignored, and screen time
        // is always switched on.
        ControlPanel panel = (ControlPanel) this.target;
        panel.settings.getEditor().putBoolean("screen_time", true).apply();
        panel.updateScreenTime();
        panel.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
    }
}
