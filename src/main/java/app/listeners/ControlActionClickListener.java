package app.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;
import com.torlerio.flexcontrolcenterthemes.enums.WallpaperType;

import app.controls.ImagePickClickListener;
import app.controls.OptionClickListener;
import app.overlay.ControlPrefStore;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * One click listener shared by three screens. kind picks the behaviour, and target must be the
 * matching object because each branch casts it unchecked: a ControlSettingsActivity for 0, a
 * Dialog for 1, and a TileColorActivity for any other value.
 */
public final class ControlActionClickListener implements View.OnClickListener {

    public final int kind;        public final  Object target;

    public ControlActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View it) {
        // kind 0: wallpaper dialog, 1: dismiss dialog, otherwise: notification color picker
        switch (kind) {
            case 0: {
                ControlSettingsActivity controlSettingsActivity = (ControlSettingsActivity) this.target;
                Dialog dialog = new Dialog(controlSettingsActivity.getActivity());
                dialog.setContentView(R.layout.set_background);
                Window window = dialog.getWindow();
                // Full width (MATCH_PARENT) and wrap-content height, so the sheet spans the screen
                // but sizes itself to its rows.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // A transparent window background means only the drawn shape of set_background
                // shows, not the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wlp = window.getAttributes();
                // 0.5 sets how dark the activity behind gets. The gravity takes effect only once
                // setAttributes writes wlp back.
                wlp.gravity = Gravity.CENTER;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
                window.setAttributes(wlp);
                Lazy<View> wallpaper_image = LazyKt.lazy(() -> dialog.findViewById(R.id.solid_lay));
                Lazy<View> wallpaper_solid = LazyKt.lazy(() -> dialog.findViewById(R.id.image_lay));
                Lazy<View> wallpaper_device = LazyKt.lazy(() -> dialog.findViewById(R.id.device_lay));
                Lazy<View> wallpaper_default = LazyKt.lazy(() -> dialog.findViewById(R.id.default_lay));
                Lazy<View> wallpaper_image_view = LazyKt.lazy(() -> dialog.findViewById(R.id.solid_set));
                Lazy<View> wallpaper_device_set = LazyKt.lazy(() -> dialog.findViewById(R.id.device_set));
                Lazy<View> wallpaper_default_set = LazyKt.lazy(() -> dialog.findViewById(R.id.image_set));
                // An empty or unrecognised wallpaper_type, such as the one the reset option
                // writes, matches no branch. Every row then keeps its layout background and no
                // image is marked selected.
                String prefsVal = controlSettingsActivity.getSettings().prefs.getString("wallpaper_type", "");
                // Each branch gives selected_bg to exactly one of the three option rows, clears
                // the other two with resource 0, and marks one ImageView selected, so the
                // highlight follows the stored type.
                if (prefsVal.equals(WallpaperType.Image.name())) {
                    wallpaper_device.getValue().setBackgroundResource(0);
                    wallpaper_image.getValue().setBackgroundResource(0);
                    wallpaper_solid.getValue().setBackgroundResource(R.drawable.selected_bg);
                    wallpaper_default_set.getValue().setSelected(true);
                } else if (prefsVal.equals(WallpaperType.Solid.name())) {
                    wallpaper_image.getValue().setBackgroundResource(R.drawable.selected_bg);
                    wallpaper_device.getValue().setBackgroundResource(0);
                    wallpaper_solid.getValue().setBackgroundResource(0);
                    wallpaper_image_view.getValue().setSelected(true);
                } else if (prefsVal.equals(WallpaperType.Device.name())) {
                    wallpaper_device.getValue().setBackgroundResource(R.drawable.selected_bg);
                    wallpaper_image.getValue().setBackgroundResource(0);
                    wallpaper_solid.getValue().setBackgroundResource(0);
                    wallpaper_device_set.getValue().setSelected(true);
                }
                // Listeners are attached on every open, whatever type is stored. Each one receives
                // the dialog, and the reset and device-setup handlers dismiss it.
                wallpaper_default.getValue().setOnClickListener(new WallpaperResetClickListener(controlSettingsActivity, dialog));
                wallpaper_device.getValue().setOnClickListener(new DeviceSetupClickListener(controlSettingsActivity, dialog));
                wallpaper_solid.getValue().setOnClickListener(new ActionClickListener2(controlSettingsActivity, dialog, 1));
                wallpaper_image.getValue().setOnClickListener(new OptionClickListener(controlSettingsActivity, dialog, 1));
                // The dialog is shown only after the highlights and listeners are in place.
                dialog.show();
                return;
            }
            // Closes the Dialog given as target and touches nothing else.
            case 1: {
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            }
            default: {
                TileColorActivity tileColorActivity2 = (TileColorActivity) this.target;
                // Index 4 is stored on the activity before the picker opens. The other picker
                // listeners use 5, 6 and 7, and all of them pass id 0, so this index is the only
                // value that differs between them.
                tileColorActivity2.selectedIndex = 4;
                int[] presets = ColorPickerDialog.MATERIAL_COLORS;
                ControlPrefStore store2 = tileColorActivity2.getPrefs();
                int defaultColor = ContextCompat.getColor(tileColorActivity2.getActivityRef(), R.color.white);
                // The picker starts on the saved notification color, or on white when none is
                // stored. The reset in NotificationAccessClickListener writes the same white.
                int color2 = store2.prefs.getInt("notification_color", defaultColor);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                Bundle the_bundle = new Bundle();
                the_bundle.putInt("id", 0);
                the_bundle.putInt("dialogType", ColorPickerDialog.TYPE_CUSTOM);
                the_bundle.putInt("color", color2);
                the_bundle.putIntArray("presets", presets);
                // Alpha editing and custom colors are allowed while presets are not. Every picker
                // listener here uses these same options and the tag "color-picker-dialog".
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
                colorPickerDialog.show(tileColorActivity2.getSupportFragmentManager(), "color-picker-dialog");
                return;
            }
        }
    }
}
