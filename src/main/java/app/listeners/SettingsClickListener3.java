/*
 * Dispatches one click by the mode given at construction. Mode 0 flips the second_panel preference
 * from control settings, mode 1 sends Other Apps back, and any other value opens the text color
 * picker on the tile color screen. The stored activity is cast to the type its mode needs, so
 * activity and mode must match or the cast throws.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.overlay.ControlPrefStore;
import app.panel.ControlPanel;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.OthersAppsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;

/**
 * One listener, three entry points: toggles the second panel from control settings, closes
 * Other Apps, and opens the text color picker. Dispatches via {@link #mode}.
 */
public final class SettingsClickListener3 implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public SettingsClickListener3(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            ControlSettingsActivity activity = (ControlSettingsActivity) this.target;
            (activity.getSettings().prefs.getBoolean("second_panel", true)
                    ? activity.getSettings().getEditor().putBoolean("second_panel", false)
                    : activity.getSettings().getEditor().putBoolean("second_panel", true)).apply();
            // An unset key counts as true both here and in the toggle above, so the first tap
            // turns the second panel off.
            activity.getSecondPanelView().setSelected(activity.getSettings().prefs.getBoolean("second_panel", true));
            // The live panel is refreshed only while STATS_ENABLE_PANEL is set, the key that the
            // main screen's stats toggle writes.
            if (activity.getSettings().prefs.getBoolean("STATS_ENABLE_PANEL", false)) {
                // Any exception from the refresh is printed and swallowed, so the preference and
                // button change still stand.
                try {
                    ControlPanel panel = ControlPanel.instance;
                    // A null instance skips the refresh, so only the preference and button change.
                    if (panel != null) {
                        panel.refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        if (mode != 1) {
            TileColorActivity activity = (TileColorActivity) this.target;
            // Index 2 marks the text color, next to 1 for active and 0 for inactive in the sibling
            // listeners.
            activity.selectedIndex = 2;
            int[] presets = ColorPickerDialog.MATERIAL_COLORS;
            ControlPrefStore prefs = activity.getPrefs();
            int white_color = ContextCompat.getColor(activity.getActivityRef(), R.color.white);
            // An unset text_color opens the picker on the white color resource.
            int selectedColor = prefs.prefs.getInt("text_color", white_color);
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("id", 0);
            bundle.putInt("dialogType", ColorPickerDialog.TYPE_CUSTOM);
            bundle.putInt("color", selectedColor);
            bundle.putIntArray("presets", presets);
            bundle.putBoolean("alpha", true);
            bundle.putBoolean("allowCustom", true);
            bundle.putBoolean("allowPresets", false);
            bundle.putInt("dialogTitle", R.string.cpv_default_title);
            bundle.putBoolean("showColorShades", true);
            bundle.putInt("colorShape", ColorShape.CIRCLE);
            bundle.putInt("presetsButtonText", R.string.cpv_presets);
            bundle.putInt("customButtonText", R.string.cpv_custom);
            bundle.putInt("selectedButtonText", R.string.cpv_select);
            colorPickerDialog.setArguments(bundle);
            colorPickerDialog.show(activity.getSupportFragmentManager(), "color-picker-dialog");
            return;
        }

        OthersAppsActivity activity = (OthersAppsActivity) this.target;
        // Mode 1 goes back through the activity's own onBackPressed, not through the dispatcher
        // that ActionClickListener2 uses for the tile color screen.
        activity.onBackPressed();
    }
}
