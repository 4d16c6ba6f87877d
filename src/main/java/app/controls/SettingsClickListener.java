/*
 * Opens a settings screen or leaves the how-to screen, depending on kind. The how-to path also
 * picks the next screen from FlexControl state, stored permission flags and the activity's
 * startedFromSplash flag.
 */
package app.controls;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.HowToActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.activities.StartActivity;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;

import java.util.Objects;

import app.overlay.AppUtils;
import app.panel.ControlPanel;

/**
 * Handles clicks for three kinds of owner, chosen by kind. 0 opens airplane-mode settings from a
 * TileAdapter, 1 leaves a HowToActivity, and any other value opens system settings from a
 * ControlPanel. The target must match its kind, or the cast throws ClassCastException.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                TileAdapter tileHost = (TileAdapter) this.target;
                Objects.requireNonNull(tileHost);
                // The broadcast sits inside the try, so it is sent only when the airplane-mode
                // settings screen opens.
                try {
                    Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tileHost.context.startActivity(intent);
                    tileHost.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                HowToActivity activity = (HowToActivity) this.target;
                Objects.requireNonNull(activity);
                // The flag is written with apply(), so the save runs asynchronously and does not
                // block the click.
                if (FlexControl.isBackButtonScreen()) {
                    activity.prefs.getEditor().putBoolean("isHowShow", true).apply();
                }
                // Only a launch from the splash screen starts another screen; otherwise the
                // activity just finishes. For example, an appScreenNumber of 1 or more goes to
                // StartActivity. An appScreenNumber of 0, with permissions passing the AppUtils
                // check and permission_grant true, goes to MainActivity. An appScreenNumber of 0
                // with permission_grant false goes to PermissionActivity with goNext set.
                if (activity.startedFromSplash) {
                    final Intent intent;
                    int appScreenNumber = FlexControl.getAppScreenNumber();
                    if (appScreenNumber >= 1) {
                        intent = new Intent(activity, StartActivity.class);
                    } else if (new AppUtils().checkPermissions(activity) && activity.prefs.prefs.getBoolean("permission_grant", false)) {
                        intent = new Intent(activity, MainActivity.class);
                    } else {
                        intent = new Intent(activity, PermissionActivity.class).putExtra("goNext", true);
                    }
                    activity.startActivity(intent);
                }
                // finish runs on every path and comes after any startActivity, so the chosen
                // screen replaces this one.
                activity.finish();
                return;
            }
            default: {
                ControlPanel panel = (ControlPanel) this.target;
                Objects.requireNonNull(panel);
                // Unlike case 0, this launch is not wrapped in a try, and the broadcast is sent
                // only after startActivity returns.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                panel.context.startActivity(intent);
                panel.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                return;
            }
        }
    }
}
