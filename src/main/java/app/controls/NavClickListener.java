/*
 * Performs one navigation step per click. The step is chosen by the kind fixed at construction and
 * applied to the Object target cast to the matching owner type, and a mismatched target throws
 * ClassCastException.
 */
package app.controls;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.torlerio.flexcontrolcenterthemes.activities.EditControlActivity;
import com.torlerio.flexcontrolcenterthemes.activities.HowToActivity;
import com.torlerio.flexcontrolcenterthemes.activities.SetDeviceActivity;

import java.util.Objects;

import app.panel.ControlPanel;

/**
 * Handles clicks for four targets, chosen by kind. 0 opens location settings from a TileAdapter,
 * 1 goes back in a HowToActivity, 2 acts on a SetDeviceActivity, and any other value opens
 * EditControlActivity from a ControlPanel.
 */
public final class NavClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                TileAdapter tileHost = (TileAdapter) this.target;
                Objects.requireNonNull(tileHost);
                // The try wraps only the launch, so the broadcast at the end is sent even when the
                // location screen fails to open.
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tileHost.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tileHost.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                return;
            }
            case 1: {
                HowToActivity activity = (HowToActivity) this.target;
                // HowToActivity is backed out through onBackPressed directly. SetDeviceActivity in
                // case 2 goes through its OnBackPressedDispatcher, so any callbacks registered
                // there are offered the event.
                activity.onBackPressed();
                return;
            }
            case 2: {
                ComponentActivity activity = (SetDeviceActivity) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            default: {
                ControlPanel panel = (ControlPanel) this.target;
                // There is no try here, so a failed startActivity throws out of onClick before the
                // broadcast is sent.
                panel.context.startActivity(new Intent(panel.context, EditControlActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                panel.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                return;
            }
        }
    }
}
