/*
 * Handles long presses on control tiles by opening the related system settings screen. Timeout and
 * Auto open display settings, and DND opens sound settings. Each of these three also broadcasts
 * "ACTION_COLLLAPERD", the same action string the tile code uses. Any other control does nothing,
 * but the press is still consumed.
 */
package app.controls;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torlerio.flexcontrolcenterthemes.enums.Controls;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

public final class ControlLongClickListener implements View.OnLongClickListener {
    public final ExtraControlsAdapter adapter;
    public final ControlsModel model;

    public ControlLongClickListener(ExtraControlsAdapter adapter, ControlsModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Branches match on the display name returned by getControlName(), so renaming a control's
        // string changes which branch runs.
        if (model.getControlName().equals(Controls.Timeout.getControlName())) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not
                // an activity.
                Intent intent = new Intent("android.settings.DISPLAY_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                adapter.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(adapter.context, "No Settings Found..", Toast.LENGTH_SHORT).show();
            }
            // Because this line sits outside the try, the broadcast is sent whether or not the
            // settings screen opened.
            adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } else if (model.getControlName().equals(Controls.Auto.getControlName())) {
            try {
                Intent intent = new Intent("android.settings.DISPLAY_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                adapter.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(adapter.context, "No Settings Found..", Toast.LENGTH_SHORT).show();
            }
            adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } else if (model.getControlName().equals(Controls.DND.getControlName())) {
            try {
                // DND opens the sound settings screen instead of the display settings screen.
                Intent intent = new Intent("android.settings.SOUND_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
                adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(adapter.context, "No Settings Found..", Toast.LENGTH_SHORT).show();
            }
            adapter.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        }
        // Returning true tells Android the long press was consumed, so no click is delivered after
        // it. This holds even for controls that matched no branch.
        return true;
    }
}
