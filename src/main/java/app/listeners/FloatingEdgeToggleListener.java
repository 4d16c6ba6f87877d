/*
 * Action 0 acts as a back button for the control settings screen; any other actionId toggles the
 * floating edge on the main screen. Turning the edge on needs the control center already running
 * and permissions granted. It then stores sw_enable_floating_edge, broadcasts
 * UPDATE_POSITION_PANEL and marks the button. Turning it off first stops the panel services when
 * the STATS_ENABLE_PANEL preference is false, then undoes the same steps.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.services.ServiceCheckSonyPhone;

import app.overlay.AppUtils;

public final class FloatingEdgeToggleListener implements View.OnClickListener  {
    public final int actionId;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                // Widened to ComponentActivity, the type that holds the back dispatcher.
                ComponentActivity controlSettingsActivity = (ControlSettingsActivity) target;
                controlSettingsActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) target;

                // floatingEdgeEnabled is the in-memory state, and each branch that changes it also
                // updates the preference and the button's selected state.
                if (!mainActivity.floatingEdgeEnabled) {
                    if (mainActivity.statsPanelEnabled) {

                        if (new AppUtils().checkPermissions(mainActivity.activity)) {
                            mainActivity.prefs.getEditor().putBoolean("sw_enable_floating_edge", true).apply();
                            mainActivity.sendBroadcast(new Intent("UPDATE_POSITION_PANEL"));
                            mainActivity.floatingEdgeButton.setSelected(true);
                            mainActivity.floatingEdgeEnabled = true;
                        } else {
                            Toast
                                    .makeText(mainActivity.activity, "Allow all permission!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // With the control center off, the center layout blinks to point the user
                        // at it and nothing is stored.
                        mainActivity.centerLayout.startAnimation(AnimationUtils.loadAnimation(mainActivity.activity, R.anim.blink));
                        Toast
                                .makeText(mainActivity.activity, "On Control Center.!", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {

                    // The STOP broadcast is sent and both services are stopped only when the
                    // stored STATS_ENABLE_PANEL flag is false. If it is true, the panel keeps
                    // running and only the edge turns off.
                    if (!mainActivity.prefs.prefs.getBoolean("STATS_ENABLE_PANEL", false)) {
                        mainActivity.sendBroadcast(new Intent("STOP"));
                        mainActivity.stopService(new Intent(mainActivity.activity, ServiceCheckSonyPhone.class));
                        mainActivity.stopService(mainActivity.serviceIntent);
                        mainActivity.statsPanelEnabled = false;
                        mainActivity.controlPanelButton.setSelected(false);
                    }
                    // UPDATE_POSITION_PANEL is sent on this path whether or not the services above
                    // were stopped.
                    mainActivity.sendBroadcast(new Intent("UPDATE_POSITION_PANEL"));
                    mainActivity.prefs.getEditor().putBoolean("sw_enable_floating_edge", false).apply();
                    mainActivity.floatingEdgeEnabled = false;
                    mainActivity.floatingEdgeButton.setSelected(false);
                }
                return;
            }
        }
    }

    public FloatingEdgeToggleListener(AppCompatActivity appCompatActivity, int actionId) {
        this.actionId = actionId;
        this.target = appCompatActivity;
    }

}
