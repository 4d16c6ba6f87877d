/*
 * Handles two kinds of click: on the permission screen, it shows a dialog asking for the
 * accessibility service; on the tile color screen, it opens a picker for the data tile color. The
 * permission dialog appears only while AppUtils reports the service disabled. Its two buttons get
 * listeners that receive the same dialog. The picker starts from the saved data_tile color.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;

import java.util.Objects;

import app.controls.DialogDismissClickListener;
import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;

public final class DataColorClickListener implements View.OnClickListener {

    public final int kind;        public final  Object target;

     /**
      * kind 0 requires a PermissionActivity and any other kind a TileColorActivity; the cast
      * happens on click, so a mismatched pair fails only then.
      */
     public DataColorClickListener(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        this.target = appCompatActivity;
    }

    @Override
    public final void onClick(View view) {
        // kind 0: accessibility permission dialog, otherwise: data tile color picker
        switch (kind) {
            case 0: {
                PermissionActivity permissionActivity = (PermissionActivity) this.target;
                Objects.requireNonNull(permissionActivity);
                // When the service is already enabled the click does nothing; otherwise a new
                // dialog is built and shown on each click.
                if (!new AppUtils().isAccessibilityServiceEnabled(permissionActivity)) {
                    Dialog dialog = new Dialog(permissionActivity);
                    // No title bar. It must be requested before setContentView, because the
                    // platform rejects feature requests once content has been set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_permis);
                    Window window = dialog.getWindow();
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // 0.82 darkens the screen behind more heavily than the 0.5 the wallpaper
                    // dialog uses.
                    window.setDimAmount(0.82f);
                    window.setAttributes(wlp);
                    // Both buttons are looked up after setContentView; the agree button hands the
                    // activity and dialog to PermissionDialogClickListener, and the other gets the
                    // dialog with kind 2.
                    TextView agreeButton = dialog.findViewById(R.id.dialogButtonText2);
                    TextView notNowButton = dialog.findViewById(R.id.dialogButtonText1);
                    agreeButton.setOnClickListener(new PermissionDialogClickListener(permissionActivity, dialog));
                    notNowButton.setOnClickListener(new DialogDismissClickListener(dialog, 2));
                    dialog.show();
                    return;
                }
                return;
            }
            default: {
                TileColorActivity tileColorActivity = (TileColorActivity) this.target;
                // Stores 7 in selectedIndex; the picker starts from data_tile, falling back to
                // default_data, the same color the reset in NotificationAccessClickListener
                // writes.
                tileColorActivity.selectedIndex = 7;
                int[] presets = ColorPickerDialog.MATERIAL_COLORS;
                ControlPrefStore store = tileColorActivity.getPrefs();
                int defaultColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.default_data);
                int color = store.prefs.getInt("data_tile", defaultColor);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                // Same arguments as the other tile pickers; only the starting color differs.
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
