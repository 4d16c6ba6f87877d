/*
 * Handles two kinds of click: going back from the permission screen, or opening a picker for the
 * tile icon color on the tile color screen. The picker starts from the saved tile_icon_color and
 * uses the same argument set as the other tile color pickers.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;

import app.overlay.ControlPrefStore;

public final class TileIconColorClickListener implements View.OnClickListener {

    public final int kind;        public final  Object target;

     /**
      * kind 0 requires a PermissionActivity and any other kind a TileColorActivity; the target is
      * cast only when clicked.
      */
     public TileIconColorClickListener(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        this.target = appCompatActivity;
    }

    @Override
    public final void onClick(View view) {
        // kind 0: go back, otherwise: tile icon color picker
        switch (kind) {
            case 0: {
                ((PermissionActivity) this.target).onBackPressed();
                return;
            }
            default: {
                TileColorActivity tileColorActivity = (TileColorActivity) this.target;
                // Stores 5 in selectedIndex; white is the fallback for an unsaved tile_icon_color,
                // matching what the reset in NotificationAccessClickListener writes.
                tileColorActivity.selectedIndex = 5;
                int[] presets = ColorPickerDialog.MATERIAL_COLORS;
                ControlPrefStore store = tileColorActivity.getPrefs();
                int defaultColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.white);
                int color = store.prefs.getInt("tile_icon_color", defaultColor);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                Bundle the_bundle = new Bundle();
                the_bundle.putInt("id", 0);
                the_bundle.putInt("dialogType", ColorPickerDialog.TYPE_CUSTOM);
                the_bundle.putInt("color", color);
                the_bundle.putIntArray("presets", presets);
                the_bundle.putBoolean("alpha", true);
                the_bundle.putBoolean("allowCustom", true);
                the_bundle.putBoolean("allowPresets", false);
                the_bundle.putInt("dialogTitle", R.string.cpv_default_title);
                the_bundle.putBoolean("showColorShades", true);
                the_bundle.putInt("colorShape", ColorShape.CIRCLE);
                the_bundle.putInt("presetsButtonText", R.string.cpv_presets);
                the_bundle.putInt("customButtonText", R.string.cpv_custom);
                the_bundle.putInt("selectedButtonText", R.string.cpv_select);
                colorPickerDialog.setArguments(the_bundle);
                colorPickerDialog.show(tileColorActivity.getSupportFragmentManager(), "color-picker-dialog");
                return;
            }
        }
    }
}
