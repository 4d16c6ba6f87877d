package app.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;
import com.torlerio.flexcontrolcenterthemes.enums.WallpaperType;

import app.controls.ActionClickListener2;
import app.controls.OptionClickListener;
import app.overlay.ControlPrefStore;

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
                int noRequest = ControlSettingsActivity.NO_REQUEST;
                o4.t0_2.g(controlSettingsActivity, "this$0");
                Dialog dialog = new Dialog(controlSettingsActivity.getActivity());
                dialog.setContentView(R.layout.set_background);
                Window window = dialog.getWindow();
                o4.t0_2.d(window);
                // Full width (MATCH_PARENT) and wrap-content height, so the sheet spans the screen
                // but sizes itself to its rows.
                window.setLayout(-1, -2);
                Window window2 = dialog.getWindow();
                o4.t0_2.d(window2);
                // A transparent window background means only the drawn shape of set_background
                // shows, not the default dialog frame.
                window2.setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams wlp = window.getAttributes();
                // 17 and 2 are the platform's center gravity and dim-behind flag, and 0.5 sets how
                // dark the activity behind gets. The gravity takes effect only once setAttributes
                // writes wlp back.
                wlp.gravity = 17;
                window.addFlags(2);
                window.setDimAmount(0.5f);
                window.setAttributes(wlp);
                u6.b_2 wallpaper_image = f4.a_2.h(new WallpaperImageOptionLazy(dialog));
                u6.b_2 wallpaper_solid = f4.a_2.h(new WallpaperSolidOptionView(dialog));
                u6.b_2 wallpaper_device = f4.a_2.h(new WallpaperImageOptionView(dialog));
                u6.b_2 wallpaper_default = f4.a_2.h(new WallpaperSolidOptionLazy(dialog));
                u6.b_2 wallpaper_image_view = f4.a_2.h(new WallpaperDeviceOptionLazy(dialog));
                u6.b_2 wallpaper_device_set = f4.a_2.h(new WallpaperDeviceIconView(dialog));
                u6.b_2 wallpaper_default_set = f4.a_2.h(new WallpaperDeviceOptionView(dialog));
                // An empty or unrecognised wallpaper_type, such as the one the reset option
                // writes, matches no branch. Every row then keeps its layout background and no
                // image is marked selected.
                String prefsVal = controlSettingsActivity.getSettings().prefs.getString("wallpaper_type", "");
                // Each branch gives selected_bg to exactly one of the three option rows, clears
                // the other two with resource 0, and marks one ImageView selected, so the
                // highlight follows the stored type.
                if (prefsVal.equals(WallpaperType.Image.name())) {
                    Object value = ((u6.c_2) wallpaper_device).getValue();
                    o4.t0_2.f(value, "onCreate$lambda-22$lambda-11(...)");
                    ((LinearLayout) value).setBackgroundResource(0);
                    Object value2 = ((u6.c_2) wallpaper_image).getValue();
                    o4.t0_2.f(value2, "onCreate$lambda-22$lambda-9(...)");
                    ((LinearLayout) value2).setBackgroundResource(0);
                    Object value3 = ((u6.c_2) wallpaper_solid).getValue();
                    o4.t0_2.f(value3, "onCreate$lambda-22$lambda-10(...)");
                    ((LinearLayout) value3).setBackgroundResource(R.drawable.selected_bg);
                    Object value4 = ((u6.c_2) wallpaper_default_set).getValue();
                    o4.t0_2.f(value4, "onCreate$lambda-22$lambda-15(...)");
                    ImageView imageView = (ImageView) value4;
                    imageView.setSelected(true);
                } else if (prefsVal.equals(WallpaperType.Solid.name())) {
                    Object value5 = ((u6.c_2) wallpaper_image).getValue();
                    o4.t0_2.f(value5, "onCreate$lambda-22$lambda-9(...)");
                    ((LinearLayout) value5).setBackgroundResource(R.drawable.selected_bg);
                    Object value6 = ((u6.c_2) wallpaper_device).getValue();
                    o4.t0_2.f(value6, "onCreate$lambda-22$lambda-11(...)");
                    ((LinearLayout) value6).setBackgroundResource(0);
                    Object value7 = ((u6.c_2) wallpaper_solid).getValue();
                    o4.t0_2.f(value7, "onCreate$lambda-22$lambda-10(...)");
                    ((LinearLayout) value7).setBackgroundResource(0);
                    Object value8 = ((u6.c_2) wallpaper_image_view).getValue();
                    o4.t0_2.f(value8, "onCreate$lambda-22$lambda-13(...)");
                    ImageView imageView2 = (ImageView) value8;
                    imageView2.setSelected(true);
                } else if (prefsVal.equals(WallpaperType.Device.name())) {
                    Object value9 = ((u6.c_2) wallpaper_device).getValue();
                    o4.t0_2.f(value9, "onCreate$lambda-22$lambda-11(...)");
                    ((LinearLayout) value9).setBackgroundResource(R.drawable.selected_bg);
                    Object value10 = ((u6.c_2) wallpaper_image).getValue();
                    o4.t0_2.f(value10, "onCreate$lambda-22$lambda-9(...)");
                    ((LinearLayout) value10).setBackgroundResource(0);
                    Object value11 = ((u6.c_2) wallpaper_solid).getValue();
                    o4.t0_2.f(value11, "onCreate$lambda-22$lambda-10(...)");
                    ((LinearLayout) value11).setBackgroundResource(0);
                    Object value12 = ((u6.c_2) wallpaper_device_set).getValue();
                    o4.t0_2.f(value12, "onCreate$lambda-22$lambda-14(...)");
                    ImageView imageView3 = (ImageView) value12;
                    imageView3.setSelected(true);
                }
                // Listeners are attached on every open, whatever type is stored. Each one receives
                // the dialog, and the reset and device-setup handlers dismiss it.
                Object value13 = ((u6.c_2) wallpaper_default).getValue();
                o4.t0_2.f(value13, "onCreate$lambda-22$lambda-12(...)");
                ((LinearLayout) value13).setOnClickListener(new WallpaperResetClickListener(controlSettingsActivity, dialog));
                Object value14 = ((u6.c_2) wallpaper_device).getValue();
                o4.t0_2.f(value14, "onCreate$lambda-22$lambda-11(...)");
                ((LinearLayout) value14).setOnClickListener(new DeviceSetupClickListener(controlSettingsActivity, dialog));
                Object value15 = ((u6.c_2) wallpaper_solid).getValue();
                o4.t0_2.f(value15, "onCreate$lambda-22$lambda-10(...)");
                ((LinearLayout) value15).setOnClickListener(new ActionClickListener2(controlSettingsActivity, dialog, 1));
                Object value16 = ((u6.c_2) wallpaper_image).getValue();
                o4.t0_2.f(value16, "onCreate$lambda-22$lambda-9(...)");
                ((LinearLayout) value16).setOnClickListener(new OptionClickListener(controlSettingsActivity, dialog, 1));
                // The dialog is shown only after the highlights and listeners are in place.
                dialog.show();
                return;
            }
            // Closes the Dialog given as target and touches nothing else.
            case 1: {
                Dialog dialog = (Dialog) this.target;
                int noRequest = PermissionActivity.NO_REQUEST;
                dialog.dismiss();
                return;
            }
            default: {
                TileColorActivity tileColorActivity2 = (TileColorActivity) this.target;
                int defaultMode = TileColorActivity.defaultMode;
                o4.t0_2.g(tileColorActivity2, "this$0");
                // Index 4 is stored on the activity before the picker opens. The other picker
                // listeners use 5, 6 and 7, and all of them pass id 0, so this index is the only
                // value that differs between them.
                tileColorActivity2.selectedIndex = 4;
                int[] presets = ColorPickerDialog.Q0;
                ControlPrefStore store2 = tileColorActivity2.getPrefs();
                int defaultColor = h0.a_2.b(tileColorActivity2.getActivityRef(), R.color.white);
                // The picker starts on the saved notification color, or on white when none is
                // stored. The reset in NotificationAccessClickListener writes the same white.
                int color2 = store2.prefs.getInt("notification_color", defaultColor);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                Bundle the_bundle = new Bundle();
                the_bundle.putInt("id", 0);
                the_bundle.putInt("dialogType", 0);
                the_bundle.putInt("color", color2);
                the_bundle.putIntArray("presets", presets);
                // Alpha editing and custom colors are allowed while presets are not. Every picker
                // listener here uses these same options and the tag "color-picker-dialog".
                the_bundle.putBoolean("alpha", true);
                the_bundle.putBoolean("allowCustom", true);
                the_bundle.putBoolean("allowPresets", false);
                the_bundle.putInt("dialogTitle", R.string.cpv_default_title);
                the_bundle.putBoolean("showColorShades", true);
                the_bundle.putInt("colorShape", 1);
                the_bundle.putInt("presetsButtonText", R.string.cpv_presets);
                the_bundle.putInt("customButtonText", R.string.cpv_custom);
                the_bundle.putInt("selectedButtonText", R.string.cpv_select);
                colorPickerDialog.g0(the_bundle);
                colorPickerDialog.r0(tileColorActivity2.p(), "color-picker-dialog");
                return;
            }
        }
    }
}
