/*
 * Routes a single click to one of three actions, chosen by the integer mode fixed at construction.
 * Mode 0 passes a control-settings activity to the interstitial ad manager, mode 1 switches the
 * main screen's stats panel on or off, and any other value sends the tile color screen back. The
 * stored activity is cast to the type its mode expects, so the activity and mode must match or the
 * first click throws ClassCastException.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.overlay.AppUtils;
import app.overlay.InterstitialAdManager;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;
import com.torlerio.flexcontrolcenterthemes.services.ForegroundService;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;
import com.torlerio.flexcontrolcenterthemes.services.ServiceCheckSonyPhone;

/**
 * One listener, three entry points: starts the edit-control flow from the control settings screen
 * (after the ad callback), toggles the stats panel from the main screen (multi-step), and triggers
 * back navigation from the tile color screen (immediate). Dispatches via {@link #mode}.
 */
public final class ActionClickListener2 implements View.OnClickListener {

    public final Object activity;
    public final int mode;

    public ActionClickListener2(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            ControlSettingsActivity activity = (ControlSettingsActivity) this.activity;
            // The click only hands control to the ad manager, and the edit flow continues from the
            // EditControlCallback it is given.
            InterstitialAdManager.getInstance().showInterstitial(activity,
                    new EditControlCallback(activity));
            return;
        }

        // Every mode other than 0 and 1 lands here; for example, mode 2 goes back from the tile
        // color screen.
        if (mode != 1) {
            TileColorActivity activity = (TileColorActivity) this.activity;
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }

        MainActivity activity = (MainActivity) this.activity;
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore taps that come within a second of the previous one.
        if (currentTimeMillis - activity.lastTimestamp < 1000L) {
            return;
        }
        // The stamp is updated only for accepted taps. With a stamp at 10000 ms, a tap at 10600 is
        // dropped, and a tap at 11050 passes because 1050 is not under 1000.
        activity.lastTimestamp = currentTimeMillis;
        if (!activity.statsPanelEnabled) {
            AppUtils appUtils = new AppUtils();
            // Enabling needs the permissions that AppUtils checks; otherwise nothing is switched
            // on and the permission screen opens below.
            if (appUtils.checkPermissions(activity.activity)) {
                activity.controlPanelButton.setSelected(true);
                activity.prefs.getEditor().putBoolean("STATS_ENABLE_PANEL", true).apply();
                MyAccessibilityService.instance.setupPanel();
                activity.statsPanelEnabled = true;
                activity.startService(activity.serviceIntent);
                // Build.MANUFACTURER must equal the string exactly, case included, for the extra
                // checker service to start. The disable branch stops that service on every device.
                if (Build.MANUFACTURER.equals("Sony")) {
                    Intent sonyServiceIntent = new Intent(activity.activity, ServiceCheckSonyPhone.class);
                    activity.startService(sonyServiceIntent);
                }
                Intent foregroundServiceIntent = new Intent(activity.activity, ForegroundService.class);
                activity.startService(foregroundServiceIntent);
                new AppUtils().loadInstalledApps(activity.activity);
                return;
            }

            Intent permissionIntent = new Intent(activity, PermissionActivity.class);
            // goNext is false here, while the how-to flow passes true.
            permissionIntent.putExtra("goNext", false);
            activity.startActivity(permissionIntent);
            return;
        }

        // Disabling the stats panel.
        activity.sendBroadcast(new Intent("STOP"));
        // Stopping a service that is not running does nothing, so this step needs no manufacturer
        // check.
        Intent sonyServiceIntent = new Intent(activity.activity, ServiceCheckSonyPhone.class);
        activity.stopService(sonyServiceIntent);
        activity.prefs.getEditor().putBoolean("STATS_ENABLE_PANEL", false).apply();
        // Disabling the stats panel also switches the floating edge off, both in preferences and
        // in the button state.
        activity.prefs.getEditor().putBoolean("sw_enable_floating_edge", false).apply();
        activity.statsPanelEnabled = false;
        activity.controlPanelButton.setSelected(false);
        activity.floatingEdgeEnabled = false;
        activity.floatingEdgeButton.setSelected(false);
        activity.sendBroadcast(new Intent("UPDATE_POSITION_PANEL"));
        // disableSelf exists only from API 24 (N); on older versions the accessibility service
        // stays enabled and only the panel service is stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MyAccessibilityService.instance.disableSelf();
        }
        activity.stopService(activity.serviceIntent);
    }
}
