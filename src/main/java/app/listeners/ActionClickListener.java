/*
 * Handles clicks for three screens, picking the behaviour by actionId and casting target to the
 * matching activity. Action 0 shares the app from the settings screen. Action 1 switches the main
 * screen's status bar priority to controls. Any other value, on the start screen, hands a
 * navigation callback to InterstitialAdManager. If the actionId and the activity passed in don't
 * match, the cast fails with a ClassCastException on click.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.StartActivity;
import com.torlerio.flexcontrolcenterthemes.enums.StatusBar;

import app.overlay.AppUtils;
import app.overlay.InterstitialAdManager;

public final class ActionClickListener implements View.OnClickListener  {
    /**
     * Selects the branch in onClick: 0 and 1 are fixed, and every other value goes to the default
     * case.
     */
    public final int actionId;
    /**
     * Stored as Object so one listener class can serve several activities; each branch casts it to
     * the type it expects.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                AppSettingActivity appSettingActivity = (AppSettingActivity) target;
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore repeated clicks within one second
                if (currentTimeMillis - appSettingActivity.lastClickTime >= 1000L) {
                    // The time is stamped before the share starts, so a click 999 ms after this
                    // one is ignored and one at 1000 ms goes through.
                    appSettingActivity.lastClickTime = currentTimeMillis;
                    try {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT", "here Flex: Control Center....");
                        intent.putExtra("android.intent.extra.TEXT",
                                "here Flex: Control Center....https://play.google.com/store/apps/details?id="
                                + appSettingActivity.getPackageName() + "\n\n");
                        // A chooser lets the user pick the sharing app. Any exception from
                        // starting it is swallowed, so the click then has no visible effect.
                        appSettingActivity.startActivity(Intent.createChooser(intent, "choose one"));
                    } catch (Exception e1) {}
                }
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) target;
                // Panel 1's icon gets color4 and panel 2's icon gets appColor. The selected states
                // flip in step, so after this click the two toggles show opposite states.
                mainActivity.panel1Icon.setColorFilter(ContextCompat.getColor(mainActivity.activity, R.color.color4));
                mainActivity.panel2Icon.setColorFilter(ContextCompat.getColor(mainActivity.activity, R.color.appColor));
                mainActivity.controlsIcon.setSelected(true);
                mainActivity.notiIcon.setSelected(false);
                // Persists StatusBar.Controls by its enum name under set_priority; apply() writes
                // to disk asynchronously.
                mainActivity.prefs.getEditor().putString("set_priority", StatusBar.Controls.name()).apply();
                return;

            }
            default: {
                StartActivity startActivity = (StartActivity) target;
                InterstitialAdManager adManager;
                StartActivity activity;
                InterstitialAdManager.AdCallback callback;
                // Both the permission check and the stored permission_grant flag must pass to use
                // StartNavigator action 1, which opens MainActivity; otherwise PermissionNavigator
                // opens PermissionActivity.
                if (new AppUtils().checkPermissions(startActivity) && startActivity.preferences.prefs.getBoolean("permission_grant", false)) {
                    adManager = InterstitialAdManager.getInstance();
                    activity = startActivity.activity;
                    callback = new StartNavigator(startActivity, 1);
                } else {
                    adManager = InterstitialAdManager.getInstance();
                    activity = startActivity.activity;
                    callback = new PermissionNavigator(startActivity);
                }
                adManager.showInterstitial(activity, callback);
                return;
            }
        }
    }

    public ActionClickListener(AppCompatActivity appCompatActivity, int actionId) {
        this.actionId = actionId;
        this.target = appCompatActivity;
    }

}
