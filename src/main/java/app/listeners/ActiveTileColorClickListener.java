/*
 * Handles one click in either of two activities, picked by the mode given at construction. Mode 0
 * gives a control-settings activity to the interstitial ad manager with
 * ControlSettingsPreviewListener, which starts the preview from its callback. Any other mode opens
 * a color picker preset with the stored active tile color.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.overlay.ControlPrefStore;
import app.overlay.InterstitialAdManager;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;

/**
 * One listener, two entry points. In control settings (mode 0) it opens the control center
 * preview after the ad callback fires. In the tile color screen (any other mode) it shows the
 * color picker dialog for the active tile color.
 */
public final class ActiveTileColorClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ActiveTileColorClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            ControlSettingsActivity activity = (ControlSettingsActivity) this.target;
            // No navigation happens here; the preview starts only when the ad manager calls back.
            InterstitialAdManager.getInstance().showInterstitial(activity, new ControlSettingsPreviewListener(activity));
            return;
        }

        TileColorActivity tileColorActivity = (TileColorActivity) this.target;
        // All three pickers in these listeners pass id 0, so the dialog arguments do not tell them
        // apart. The activity's selectedIndex is the value that differs: 1 here, 0 for the
        // inactive color and 2 for text.
        tileColorActivity.selectedIndex = 1;
        int[] presets = ColorPickerDialog.MATERIAL_COLORS;
        ControlPrefStore prefs = tileColorActivity.getPrefs();
        int active_color = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.default_active);
        // Without a stored active_tile value, the picker opens on the default_active color
        // resource.
        int selectedColor = prefs.prefs.getInt("active_tile", active_color);
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id", 0);
        bundle.putInt("dialogType", ColorPickerDialog.TYPE_CUSTOM);
        bundle.putInt("color", selectedColor);
        bundle.putIntArray("presets", presets);
        bundle.putBoolean("alpha", true);
        bundle.putBoolean("allowCustom", true);
        // Only the custom panel is allowed, although MATERIAL_COLORS is still passed as the
        // presets array.
        bundle.putBoolean("allowPresets", false);
        bundle.putInt("dialogTitle", R.string.cpv_default_title);
        bundle.putBoolean("showColorShades", true);
        bundle.putInt("colorShape", ColorShape.CIRCLE);
        bundle.putInt("presetsButtonText", R.string.cpv_presets);
        bundle.putInt("customButtonText", R.string.cpv_custom);
        bundle.putInt("selectedButtonText", R.string.cpv_select);
        colorPickerDialog.setArguments(bundle);
        // The dialog is shown through the activity's support fragment manager under the same tag
        // the other pickers use.
        colorPickerDialog.show(tileColorActivity.getSupportFragmentManager(), "color-picker-dialog");
    }
}
