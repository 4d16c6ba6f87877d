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
 * One listener, two entry points. In control settings (mode 0) it opens the tile color screen
 * after the ad callback fires. In the tile color screen (any other mode) it shows the color
 * picker dialog for the inactive tile color.
 */
public final class ColorPickerClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ColorPickerClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 needs a ControlSettingsActivity target. Every other mode, not just 1, needs a
        // TileColorActivity, or the cast throws.
        if (mode == 0) {
            ControlSettingsActivity activity = (ControlSettingsActivity) this.target;
            InterstitialAdManager.getInstance().showInterstitial(activity, new ControlSettingsTileColorListener(activity));
            return;
        }

        TileColorActivity tileColorActivity = (TileColorActivity) this.target;
        // Index 0 goes with the "inactive" key read below; the active and text pickers set 1 and
        // 2.
        tileColorActivity.selectedIndex = 0;
        int[] presets = ColorPickerDialog.MATERIAL_COLORS;
        ControlPrefStore prefs = tileColorActivity.getPrefs();
        int defaultColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.default_tile);
        // An unset inactive color falls back to the default_tile color resource, the default the
        // tile colour screen shows for it.
        int selectedColor = prefs.prefs.getInt("inactive", defaultColor);
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id", 0);
        bundle.putInt("dialogType", ColorPickerDialog.TYPE_CUSTOM);
        bundle.putInt("color", selectedColor);
        bundle.putIntArray("presets", presets);
        // Alpha and custom colors are allowed and presets are off, though the presets array is
        // still passed.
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
        colorPickerDialog.show(tileColorActivity.getSupportFragmentManager(), "color-picker-dialog");
    }
}
