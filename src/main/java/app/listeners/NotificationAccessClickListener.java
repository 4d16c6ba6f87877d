/*
 * Handles two kinds of click. On the permission screen, it opens the system settings page for
 * granting notification access, then shows the app-name toast half a second later. On the tile
 * color screen, it resets all eight stored tile colors to their resource defaults and then calls
 * applyTileColors. Both paths pick their branch from kind and cast the stored activity.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.activities.TileColorActivity;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import java.util.Objects;

import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;

public final class NotificationAccessClickListener implements View.OnClickListener {

    public final int kind;        public final  Object target;

     /**
      * kind 0 requires a PermissionActivity and any other kind a TileColorActivity; the cast
      * happens only on click.
      */
     public NotificationAccessClickListener(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        this.target = appCompatActivity;
    }

    @Override
    public final void onClick(View view) {
        // kind 0: open notification access settings, otherwise: reset tile colors
        switch (kind) {
            case 0: {
                PermissionActivity permissionActivity = (PermissionActivity) this.target;
                Objects.requireNonNull(permissionActivity);
                // Nothing happens when the notification listener is already enabled.
                if (!new AppUtils().isNotificationListenerEnabled(permissionActivity)) {
                    Intent detailsIntent = new Intent();
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    // An Intent with no action is checked first; if the package manager finds no
                    // activity for it, the notification listener settings intent replaces it, and
                    // the extras go on whichever survives.
                    if (detailsIntent.resolveActivity(permissionActivity.getPackageManager()) == null) {
                        detailsIntent = intent;
                    }
                    Bundle showFragmentArgs = new Bundle();
                    // The component name is the package name, a slash, then the fully qualified
                    // NotificationListener class name. It is put directly and inside a nested
                    // Bundle, under keys from AppUtils.
                    String listenerName = permissionActivity.getPackageName() + "/" + NotificationListener.class.getName();
                    showFragmentArgs.putString(AppUtils.fragmentArgsKey, listenerName);
                    detailsIntent.putExtra(AppUtils.fragmentArgsKey, listenerName);
                    detailsIntent.putExtra(AppUtils.showFragmentArgs, showFragmentArgs);
                    try {
                        // Request code 953 is returned to the activity's onActivityResult; a
                        // launch failure is only printed, and the toast below is still scheduled.
                        permissionActivity.startActivityForResult(detailsIntent, 953);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Handler() binds to the calling thread's looper, the UI thread for a click,
                    // and runs the toast 500 ms after the launch request.
                    new Handler().postDelayed(new ShowAppNameToastRunnable(permissionActivity), 500L);
                    return;
                }
                return;
            }
            default: {
                TileColorActivity tileColorActivity = (TileColorActivity) this.target;
                // Eight keys are rewritten one by one, each applied before the next. The values
                // equal the pickers' fallbacks: notification_color and tile_icon_color go to
                // white, torch_tile to default_torch, data_tile to default_data.
                ControlPrefStore store = tileColorActivity.getPrefs();
                int inactiveColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.default_tile);
                store.getEditor().putInt("inactive", inactiveColor).apply();
                ControlPrefStore store2 = tileColorActivity.getPrefs();
                int activeColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.default_active);
                store2.getEditor().putInt("active_tile", activeColor).apply();
                ControlPrefStore store3 = tileColorActivity.getPrefs();
                int textColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.white);
                store3.getEditor().putInt("text_color", textColor).apply();
                ControlPrefStore store4 = tileColorActivity.getPrefs();
                int sliderColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.white);
                store4.getEditor().putInt("brightness_slider", sliderColor).apply();
                ControlPrefStore store5 = tileColorActivity.getPrefs();
                int notificationColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.white);
                store5.getEditor().putInt("notification_color", notificationColor).apply();
                ControlPrefStore store6 = tileColorActivity.getPrefs();
                int iconColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.white);
                store6.getEditor().putInt("tile_icon_color", iconColor).apply();
                ControlPrefStore store7 = tileColorActivity.getPrefs();
                int torchColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.default_torch);
                store7.getEditor().putInt("torch_tile", torchColor).apply();
                ControlPrefStore store8 = tileColorActivity.getPrefs();
                int dataColor = ContextCompat.getColor(tileColorActivity.getActivityRef(), R.color.default_data);
                store8.getEditor().putInt("data_tile", dataColor).apply();
                // Called only after all eight writes, so it runs once every key holds its default.
                tileColorActivity.applyTileColors();
                return;
            }
        }
    }
}
