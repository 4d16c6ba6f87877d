/*
 * Handles two kinds of click. On the permission screen, it requests storage and phone-state
 * permissions when they are missing. On the tile color screen, it opens a picker for the torch
 * tile color, starting from the saved torch_tile.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;

import java.util.Objects;

import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;

public final class TorchColorClickListener implements View.OnClickListener {

    public final int kind;        public final  Object target;

    /**
     * kind 0 requires a PermissionActivity and any other kind a TileColorActivity; a mismatch
     * surfaces as ClassCastException on click.
     */
    public TorchColorClickListener(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        this.target = appCompatActivity;
    }

    @Override
    public final void onClick(View view) {
        // kind 0: request storage and phone permissions, otherwise: torch tile color picker
        switch (kind) {
            case 0: {
                PermissionActivity permissionActivity = (PermissionActivity) this.target;
                Objects.requireNonNull(permissionActivity);
                // The request is made only when hasStoragePermissions reports them missing; it
                // names three permissions at once, and the outcome returns to
                // onRequestPermissionsResult under code 486.
                if (!new AppUtils().hasStoragePermissions(permissionActivity)) {
                    ActivityCompat.requestPermissions(permissionActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, 486);
                    return;
                }
                return;
            }
            default: {
                TileColorActivity tileColorActivity = (TileColorActivity) this.target;
                // Stores 6 in selectedIndex; default_torch is the fallback for an unsaved
                // torch_tile, the same color the reset writes.
                tileColorActivity.selectedIndex = 6;
                int[] presets = ColorPickerDialog.MATERIAL_COLORS;
                ControlPrefStore store = tileColorActivity.getPrefs();
                int defaultColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.default_torch);
                int color = store.prefs.getInt("torch_tile", defaultColor);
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
