/*
 * Handles clicks for three unrelated actions, chosen by the kind given at construction: opening
 * the wallpaper-source dialog on the control settings screen, dismissing a dialog, or opening a
 * color picker for the notification color. The wallpaper dialog reads the saved wallpaper_type to
 * highlight the current source. It then hands that same dialog to each row's listener so the
 * listener can close it. The color picker is a ColorPickerDialog fragment configured only through
 * its arguments bundle, starting from the saved notification_color.
 */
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

public final class ControlActionClickListener implements View.OnClickListener {

    /**
     * target is held as Object and cast only at click time, so the caller must pair it with kind:
     * a ControlSettingsActivity for 0, a Dialog for 1, a TileColorActivity for anything else. A
     * mismatch throws ClassCastException on the click, not at construction.
     */
    public final int kind;        public final  Object target;

    public ControlActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        // kind 0: wallpaper dialog, 1: dismiss dialog, otherwise: notification color picker
        switch (kind) {
            case 0: {
                ControlSettingsActivity controlSettingsActivity = (ControlSettingsActivity) this.target;
                Dialog dialog = new Dialog(controlSettingsActivity.getActivity());
                dialog.setContentView(R.layout.set_background);
                Window window = dialog.getWindow();
                // Width spans the screen and height wraps the layout; the transparent background
                // drops the default dialog frame so only the layout's own drawing shows.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wlp = window.getAttributes();
                // 0.5 sets how dark the activity behind gets. The gravity takes effect only once
                // setAttributes writes wlp back.
                wlp.gravity = Gravity.CENTER;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
                window.setAttributes(wlp);
                // Each lookup is wrapped in a Kotlin Lazy, so findViewById runs only on the first
                // getValue and always after setContentView. The three check views are resolved
                // only in the branch that selects them, while the four rows are always resolved
                // when their listeners are attached below.
                Lazy<View> solidRow = LazyKt.lazy(() -> dialog.findViewById(R.id.solid_lay));
                Lazy<View> imageRow = LazyKt.lazy(() -> dialog.findViewById(R.id.image_lay));
                Lazy<View> deviceRow = LazyKt.lazy(() -> dialog.findViewById(R.id.device_lay));
                Lazy<View> defaultRow = LazyKt.lazy(() -> dialog.findViewById(R.id.default_lay));
                Lazy<View> solidCheck = LazyKt.lazy(() -> dialog.findViewById(R.id.solid_set));
                Lazy<View> deviceCheck = LazyKt.lazy(() -> dialog.findViewById(R.id.device_set));
                Lazy<View> imageCheck = LazyKt.lazy(() -> dialog.findViewById(R.id.image_set));
                // A missing key gives the empty default. Any value other than the Image, Solid or
                // Device names, including the value WallpaperResetClickListener stores, matches no
                // branch, so no row is highlighted and no check is selected.
                String wallpaperType = controlSettingsActivity.getSettings().prefs.getString("wallpaper_type", "");
                if (wallpaperType.equals(WallpaperType.Image.name())) {
                    deviceRow.getValue().setBackgroundResource(0);
                    solidRow.getValue().setBackgroundResource(0);
                    imageRow.getValue().setBackgroundResource(R.drawable.selected_bg);
                    imageCheck.getValue().setSelected(true);
                } else if (wallpaperType.equals(WallpaperType.Solid.name())) {
                    // Example: a stored "Solid" gives the solid row selected_bg, clears the other
                    // two rows with resource 0 (no background) and marks only the solid check
                    // selected.
                    solidRow.getValue().setBackgroundResource(R.drawable.selected_bg);
                    deviceRow.getValue().setBackgroundResource(0);
                    imageRow.getValue().setBackgroundResource(0);
                    solidCheck.getValue().setSelected(true);
                } else if (wallpaperType.equals(WallpaperType.Device.name())) {
                    deviceRow.getValue().setBackgroundResource(R.drawable.selected_bg);
                    solidRow.getValue().setBackgroundResource(0);
                    imageRow.getValue().setBackgroundResource(0);
                    deviceCheck.getValue().setSelected(true);
                }
                // Each row listener receives this dialog so it can close it after acting; a new
                // dialog is built on every click, so highlight state never carries over between
                // openings.
                defaultRow.getValue().setOnClickListener(new WallpaperResetClickListener(controlSettingsActivity, dialog));
                deviceRow.getValue().setOnClickListener(new DeviceSetupClickListener(controlSettingsActivity, dialog));
                imageRow.getValue().setOnClickListener(new ImagePickClickListener(controlSettingsActivity, dialog, 1));
                solidRow.getValue().setOnClickListener(new OptionClickListener(controlSettingsActivity, dialog, 1));
                dialog.show();
                return;
            }
            case 1: {
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            }
            default: {
                TileColorActivity tileColorActivity = (TileColorActivity) this.target;
                // Stores 4 in selectedIndex before the picker opens; the other pickers store 5, 6
                // and 7, and all of them pass id 0, so selectedIndex is what differs between them.
                tileColorActivity.selectedIndex = 4;
                int[] presets = ColorPickerDialog.MATERIAL_COLORS;
                ControlPrefStore store = tileColorActivity.getPrefs();
                // White is used only while notification_color has never been saved, e.g. on first
                // use the picker opens on white; the reset in NotificationAccessClickListener also
                // writes white here.
                int defaultColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.white);
                int color = store.prefs.getInt("notification_color", defaultColor);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                // The picker is configured only through this bundle, so each key must match the
                // name ColorPickerDialog reads; TYPE_CUSTOM with allowPresets false opens the
                // custom editor, and alpha true allows a transparency to be picked.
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
