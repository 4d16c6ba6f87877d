/*
 * Carries out the action of one extra control tile when it is tapped. It picks the action by
 * comparing the model's control name with each Controls entry's name in turn. Most actions open a
 * system screen, another app or a global accessibility action through the host adapter's context,
 * then send the ACTION_COLLLAPERD broadcast. The brightness and DND branches instead recolour the
 * tapped tile with colours read from the host's preferences. Most failures are caught and shown as
 * a short toast.
 */
package app.controls;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.enums.Controls;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

import java.util.Objects;

import app.overlay.AppUtils;
import app.panel.ControlPanel;

public final class ControlTileClickListener implements View.OnClickListener {
    /**
     * Supplies the context used for every intent and broadcast, the preference store for tile
     * colours, and openCamera.
     */
    public final ExtraControlsAdapter host;
    public final ControlsModel model;
    /**
     * The view holder whose layout is retinted by the brightness and DND branches.
     */
    public final ExtraControlsAdapter.ControlViewHolder holder;


    public ControlTileClickListener(ExtraControlsAdapter host, ControlsModel model, ExtraControlsAdapter.ControlViewHolder holder) {
        this.host = host;
        this.model = model;
        this.holder = holder;


    }

    /**
     * Only the first matching branch runs, and a name that matches no Controls entry does nothing.
     * A null control name throws NullPointerException at the first equals call.
     */
    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(host);
        if (model.getControlName().equals(Controls.Alarm.getControlName())) {
            try {
                AppUtils appUtils = new AppUtils();
                // getPackageNameForApp is called with "Clock". A null result shows the toast;
                // otherwise it is called again and the launch intent for that package is started.
                if (appUtils.getPackageNameForApp(host.context, "Clock") != null) {
                    AppUtils launchUtils = new AppUtils();
                    host.context.startActivity(launchUtils.getLaunchIntent(host.context, launchUtils.getPackageNameForApp(host.context, "Clock")));
                } else {
                    Toast.makeText(host.context, "No Settings Found.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(host.context, "No Settings Found..", Toast.LENGTH_SHORT).show();
            }
            // The broadcast follows both the launch path and the failure path.
            host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } else if (model.getControlName().equals(Controls.Auto.getControlName())) {
            try {
                // A tap flips the brightness mode between manual and automatic. The tile takes the
                // active colour for automatic and the inactive colour for manual.
                // SettingNotFoundException means the key is absent.
                if (android.provider.Settings.System.getInt(host.context.getContentResolver(), "screen_brightness_mode") == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    android.provider.Settings.System.putInt(host.context.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    // Colours come from the preference keys active_tile and inactive, and fall
                    // back to the default colour resources when a key is unset.
                    holder.layout.setBackgroundTintList(ColorStateList.valueOf(host.prefs.prefs.getInt("active_tile", ContextCompat.getColor(host.context, R.color.default_active))));
                } else {
                    android.provider.Settings.System.putInt(host.context.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    holder.layout.setBackgroundTintList(ColorStateList.valueOf(host.prefs.prefs.getInt("inactive", ContextCompat.getColor(host.context, R.color.default_tile))));
                }
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(host.context, "No Settings Found..", Toast.LENGTH_SHORT).show();
            }
        } else if (model.getControlName().equals(Controls.Screenshot.getControlName())) {
            // GlobalActionRunnable.instance runs 250 ms later on the looper of the thread that
            // created the Handler, while the broadcast goes out at once.
            new Handler().postDelayed(GlobalActionRunnable.instance, 250L);
            host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } else if (model.getControlName().equals(Controls.DarkMode.getControlName())) {
            try {
                Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The broadcast is sent before the launch and again after the try, so it goes out
                // twice whether or not the display screen opens.
                host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                host.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(host.context, "No Settings Found..", Toast.LENGTH_SHORT).show();
            }
            host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } else if (model.getControlName().equals(Controls.Lock.getControlName())) {
            // MyAccessibilityService.instance must be non-null.
            MyAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
            host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } else if (model.getControlName().equals(Controls.Cast.getControlName())) {
            try {
                try {
                    // The Wi-Fi display screen is tried first. On success the method sends the
                    // broadcast and returns early, so the broadcast at the end of the branch is
                    // skipped.
                    host.context.startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // Only ActivityNotFoundException reaches this fallback to the cast settings
                    // screen. If that launch also fails, the long toast is shown and the broadcast
                    // still goes out below. Any other exception from the first launch goes to the
                    // outer catch.
                    try {
                        host.context.startActivity(new Intent("android.settings.CAST_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception ignored) {
                        Toast.makeText(host.context, "Device not supported", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(host.context, "No Settings Found..", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } else if (model.getControlName().equals(Controls.Calculator.getControlName())) {
            try {
                AppUtils appUtils = new AppUtils();
                // Follows the same lookup-then-launch steps as the Alarm branch, using
                // "Calculator", and shows the same toast when no package is found.
                if (appUtils.getPackageNameForApp(host.context, "Calculator") != null) {
                    AppUtils launchUtils = new AppUtils();
                    host.context.startActivity(launchUtils.getLaunchIntent(host.context, launchUtils.getPackageNameForApp(host.context, "Calculator")));
                } else {
                    Toast.makeText(host.context, "No Settings Found.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(host.context, "No Settings Found.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } else if (model.getControlName().equals(Controls.Camera.getControlName())) {
            try {
                // This branch sends no broadcast. Any exception from openCamera becomes a toast.
                host.openCamera();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(host.context, "No Settings Found.", Toast.LENGTH_SHORT).show();
            }
        } else if (model.getControlName().equals(Controls.Recent.getControlName())) {
            // As in the Lock branch, MyAccessibilityService.instance must be non-null. This branch
            // has no try block.
            MyAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
            host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        } else if (model.getControlName().equals(Controls.Timeout.getControlName())) {
            try {
                // Any exception, including one from a null ControlPanel.instance, is printed and
                // otherwise ignored. No toast or broadcast follows.
                ControlPanel.instance.showTimeout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (model.getControlName().equals(Controls.DND.getControlName())) {
            try {
                // The service is looked up by the literal "notification", the value of
                // Context.NOTIFICATION_SERVICE.
                NotificationManager notificationManager = (NotificationManager) host.context.getSystemService("notification");
                // NONE switches to ALL, and any other filter, such as priority or alarms, switches
                // to NONE. Below API 23 nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE) {
                        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                        holder.layout.setBackgroundTintList(ColorStateList.valueOf(host.prefs.prefs.getInt("inactive", ContextCompat.getColor(host.context, R.color.default_tile))));
                    } else {
                        holder.layout.setBackgroundTintList(ColorStateList.valueOf(host.prefs.prefs.getInt("active_tile", ContextCompat.getColor(host.context, R.color.default_active))));
                        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (model.getControlName().equals(Controls.Battery.getControlName())) {
            try {
                Intent intent = new Intent();
                String manufacturer = Build.MANUFACTURER;
                try {
                    // When Build.MANUFACTURER matches the checked name, ignoring case, an explicit
                    // settings component is set. Otherwise, API 22 and up get the battery saver
                    // action, and older devices keep an intent with neither action nor component.
                    if ("samsung".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$PowerSavingModeSettingsActivity"));

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            intent = new Intent(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS);

                        }


                    }
                } catch (Exception ignored) {
                    // fall back to the Samsung battery screens
                    if ("samsung".equalsIgnoreCase(manufacturer)) {
                        // Above API 24 the first component is chosen and above API 21 the second.
                        // At API 21 or below, no component is set.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                            intent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));
                        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            intent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity"));
                        }
                    }
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only ActivityNotFoundException is caught here, so any other exception from
                // startActivity leaves onClick. After a caught failure, the broadcast below still
                // runs.
                host.context.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(host.context, "No Settings found.", Toast.LENGTH_SHORT).show();
            }
            host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));

        } else if (model.getControlName().equals(Controls.Reading.getControlName())) {
            try {
                // This is the same display-settings launch as DarkMode, but the broadcast is sent
                // only once, before the launch, and a failure shows no toast.
                Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                host.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                host.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
