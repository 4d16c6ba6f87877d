/*
 * Builds the pages of a swipeable control panel. Page 0 shows quick-setting tiles (Wi-Fi, mobile
 * data, hotspot, Bluetooth, torch, ringer, airplane, rotation, GPS, app settings) plus volume and
 * brightness sliders; page 1 hosts a nested list of extra controls. RecyclerView calls
 * getItemViewType, then onCreateViewHolder and the TileViewHolder constructor, then
 * onBindViewHolder, and each step reads fields the one before it set: pageIndex, audioManager and
 * maxVolume. Binding page 0 reads live system state to tint each tile with colours from
 * ControlPrefStore and wires listeners that change system settings or open settings screens. The
 * panel's shared state, such as the torch flag and collapse(), lives on ControlPanel.instance.
 */
package app.controls;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.hardware.camera2.CameraAccessException;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.Camera2Impl;
import app.camera.LegacyCameraImpl;
import app.overlay.ControlPrefStore;
import app.panel.ControlPanel;
import app.camera.CameraHolder;
import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.customview.BoxedVertical;
import com.torlerio.flexcontrolcenterthemes.customview.CustomImageView;
import com.torlerio.flexcontrolcenterthemes.customview.CustomLinerLayout;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A raw RecyclerView.Adapter whose holders are always TileViewHolder. onBindViewHolder casts to
 * that type without checking, so onCreateViewHolder must never return any other holder class.
 */
public class TileAdapter extends RecyclerView.Adapter {
    /**
     * Highest music-stream volume. It is set only by the TileViewHolder constructor, and only when
     * pageIndex is 0. It is used for the slider maximum and for the half-way threshold of the
     * volume icon.
     */
    public int maxVolume;
    /**
     * Brightness slider maximum, recomputed on each page-0 bind from the device brand. Both the
     * icon thresholds and the minimum-brightness clamp divide by it.
     */
    public float maxBrightness;
    /**
     * Serves as both the page count returned by getItemCount and the layout switch. Only the value
     * 2 gives a second page with the extra-controls layout.
     */
    public int pageType;
    /**
     * Position currently being created. The constructor seeds it, and getItemViewType overwrites
     * it before every onCreateViewHolder call.
     */
    public int pageIndex;
    public Context context;
    public AudioManager audioManager;
    /**
     * Replaced by a fresh ControlPrefStore on every bind. updateRingerTile and all click listeners
     * read it, so they rely on a bind having run first.
     */
    public ControlPrefStore prefs;

    /**
     * Only position 0 gets the tile page. Position 1 gets the extra-controls list, but only when
     * pageType is 2.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TileViewHolder tileHolder = (TileViewHolder) holder;
        // Created before the position check, so the pageType-2 branch below can also load saved
        // controls from it.
        prefs = new ControlPrefStore(context);

        if (position == 0) {
            // The torch flag is reloaded from the saved "torch_enable" preference on every bind.
            // The flash tile tint further down and the flashlight click handler both read this
            // shared flag.
            ControlPanel.instance.torchEnabled = prefs.prefs.getBoolean("torch_enable", false);


            // A new torch implementation is put into the CameraHolder singleton on each bind:
            // Camera2Impl on API 23 and up, otherwise the legacy one. If CameraAccessException is
            // thrown, the stack trace is printed and the holder keeps whatever impl it had. The
            // flashlight click handler calls on() or off() on this impl.
            try {
                CameraHolder cameraHolder=CameraHolder.getInstance();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    cameraHolder.impl=new Camera2Impl(context);
                } else {
                    cameraHolder.impl=new LegacyCameraImpl(context);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }


            // Every label uses the saved "text_color" and falls back to white, so one stored
            // colour themes all ten labels and the two status texts.
            tileHolder.digitLabel1.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.digitLabel2.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.digitLabel3.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.digitLabel4.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.digitLabel5.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.digitLabel6.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.digitLabel7.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.digitLabel8.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.digitLabel9.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.digitLabel0.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));



            tileHolder.wifiStatusText.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.simStatusText.setTextColor(prefs.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));


            // A marquee only scrolls while its TextView is selected, so labels 6 to 8 are both
            // selected and set to MARQUEE to scroll long text.
            tileHolder.digitLabel6.setSelected(true);
            tileHolder.digitLabel7.setSelected(true);
            tileHolder.digitLabel8.setSelected(true);
            tileHolder.digitLabel6.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tileHolder.digitLabel7.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tileHolder.digitLabel8.setEllipsize(TextUtils.TruncateAt.MARQUEE);


            // Icons take a tint from "tile_icon_color", which is separate from the text colour.
            // Both default to white.
            tileHolder.mobileNetworkIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.hotspotIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.wifiIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.bluetoothIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.flashIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.muteIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));

            tileHolder.airplaneIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.rotateIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.settingsIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
            tileHolder.gpsIcon.setColorFilter(prefs.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));


            // The app-settings tile has no on/off state, so it always gets the active tint.
            tileHolder.appSettingTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));



            // The sliders reuse the "inactive" tile colour as their track, and both use
            // "brightness_slider" for their fill, volume included.
            tileHolder.brightnessSlider.setBgColor(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile)));
            tileHolder.brightnessSlider.setProgressColor(prefs.prefs.getInt("brightness_slider", ContextCompat.getColor(context, R.color.white)));


            tileHolder.volumeSlider.setProgressColor(prefs.prefs.getInt("brightness_slider", ContextCompat.getColor(context, R.color.white)));
            tileHolder.volumeSlider.setBgColor(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile)));

            // The Wi-Fi tile shows the state at bind time: "On" with the active tint, or "Off"
            // with the inactive tint. It is refreshed only when the page is bound again.
            if (!((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
                tileHolder.wifiStatusText.setText("Off");
                tileHolder.wifiTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
            } else {
                tileHolder.wifiStatusText.setText("On");
                tileHolder.wifiTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));
            }


            // With no SIM, the tile reads "No sim card" and is never tinted with the data colour.
            // Mobile-data state is queried only when a SIM is present.
            if (ControlPanel.instance.hasSimCard(context)) {

                ConnectivityManager dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Method dataMtd = null;
                Boolean isdataEnabled = false;
                try {
                    // The getMobileDataEnabled method is looked up on the runtime class of
                    // ConnectivityManager and made accessible. If the lookup or the call throws,
                    // isdataEnabled stays false, so the tile shows "Off".
                    dataMtd = Class.forName(dataManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
                    dataMtd.setAccessible(true);
                    isdataEnabled = (Boolean) dataMtd.invoke(dataManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Mobile data that is on uses its own "data_tile" colour rather than the shared
                // "active_tile" colour.
                if (isdataEnabled) {
                    tileHolder.simStatusText.setText("On");
                    tileHolder.mobileDataTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("data_tile", ContextCompat.getColor(context, R.color.default_data))));
                } else {
                    tileHolder.simStatusText.setText("Off");
                    tileHolder.mobileDataTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
                }


            } else {
                tileHolder.simStatusText.setText("No sim card");
                tileHolder.mobileDataTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
            }

            // The torch tile uses its own "torch_tile" colour when on, and the shared inactive
            // colour when off.
            boolean isTorchEnable = ControlPanel.instance.torchEnabled;

            if (isTorchEnable) {
                tileHolder.flashTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("torch_tile", ContextCompat.getColor(context, R.color.default_torch))));
            } else {
                tileHolder.flashTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
            }


            // getDefaultAdapter returns null on a device without Bluetooth. That case is drawn the
            // same as Bluetooth being off.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


            if (mBluetoothAdapter == null) {
                tileHolder.bluetoothTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
            } else {
                if (mBluetoothAdapter.isEnabled()) {
                    tileHolder.bluetoothTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));
                } else {
                    tileHolder.bluetoothTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
                }
            }


            // Called here so the ringer tile's icon, tint and label match the current ringer mode.
            // prefs is already set at this point, which updateRingerTile needs.
            updateRingerTile(tileHolder);


            // A default of 0 means a missing value counts as airplane mode off. Only the exact
            // value 1 counts as on.
            boolean isAeroplaneEnable = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            if (isAeroplaneEnable) {
                tileHolder.airplaneTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));
            } else {
                tileHolder.airplaneTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
            }


            // The tint is inverted here: when auto-rotate is on (1), the tile is inactive; when it
            // is off, the tile is active, meaning orientation is locked. If the setting is
            // missing, the exception leaves the tint unchanged.
            try {
                if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                    tileHolder.rotateTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
                } else {
                    tileHolder.rotateTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }


            // The hotspot state comes from the getWifiApState method, called through reflection.
            // If the lookup or the call fails, the hotspot tile keeps its current tint.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                Method method = wifiManager.getClass().getDeclaredMethod("getWifiApState");
                method.setAccessible(true);
                int actualState = (Integer) method.invoke(wifiManager, (Object[]) null);
                // 11 is WIFI_AP_STATE_DISABLED
                if (actualState == 11) {
                    tileHolder.hotspotMobileTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
                } else {
                    tileHolder.hotspotMobileTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));
                }
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }


            // Any exception from the location query is caught, and the GPS tile keeps its current
            // tint.
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    tileHolder.gpsTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));
                } else {
                    tileHolder.gpsTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The slider is set to the current music volume. maxVolume must already be set by the
            // TileViewHolder constructor, which happens because holders are created before they
            // are bound.
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            tileHolder.volumeSlider.setValue(volume);


            // Example with maxVolume 15: 15/2 is 7 in integer division. Volume 0 shows volume1,
            // volumes 1 to 6 show volume2, and 7 to 15 show volume3.
            if (volume == 0) {
                tileHolder.volumeIcon.setImageResource(R.drawable.volume1);
            } else if (volume > 0 && volume < (maxVolume / 2)) {
                tileHolder.volumeIcon.setImageResource(R.drawable.volume2);
            } else {
                tileHolder.volumeIcon.setImageResource(R.drawable.volume3);
            }

            // The scale is 4000 for two brand names compared case-insensitively, and 255 for every
            // other device. The slider maximum and all thresholds below follow whichever scale is
            // chosen.
            maxBrightness = (Build.BRAND.equalsIgnoreCase("Redmi") || Build.BRAND.equalsIgnoreCase("Poco")) ? 4000f : 255f;

            tileHolder.brightnessSlider.setMax((int) maxBrightness);
            // Starts at 0, so if the brightness setting is missing the slider shows 0 and the icon
            // shows light1.
            float currentBrightness = 0;
            try {
                currentBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            tileHolder.brightnessSlider.setValue((int) currentBrightness);

            // Example with a 255 scale: brightness up to 10 shows light1, below 127.5 shows
            // light2, and higher shows light3. For instance, 100 shows light2 and 200 shows
            // light3.
            if (currentBrightness <= 10) {
                tileHolder.brightnessIcon.setImageResource(R.drawable.light1);
            } else if (currentBrightness < (maxBrightness / 2)) {
                tileHolder.brightnessIcon.setImageResource(R.drawable.light2);
            } else {
                tileHolder.brightnessIcon.setImageResource(R.drawable.light3);
            }


            // Both sliders act only in onStopTrackingTouch. Moving a slider changes nothing until
            // the finger lifts, and the other two callbacks are left empty.
            tileHolder.volumeSlider.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
                @Override
                public void onPointsChanged(BoxedVertical boxedPoints, int points) {

                }

                @Override
                public void onStartTrackingTouch(BoxedVertical boxedPoints) {

                }

                @Override
                public void onStopTrackingTouch(BoxedVertical boxedPoints) {
                    // The slider value is written straight to the music stream. FLAG_SHOW_UI shows
                    // the system volume UI, and FLAG_REMOVE_SOUND_AND_VIBRATE keeps the change
                    // silent. The icon is then picked with the same thresholds used at bind time.
                    int value = boxedPoints.getValue();
                    // Adjust the volume according to the progress when user stops changing slider
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                            | AudioManager.FLAG_SHOW_UI);

                    if (value == 0) {
                        tileHolder.volumeIcon.setImageResource(R.drawable.volume1);
                    } else if (value > 0 && value < (maxVolume / 2)) {
                        tileHolder.volumeIcon.setImageResource(R.drawable.volume2);
                    } else {
                        tileHolder.volumeIcon.setImageResource(R.drawable.volume3);
                    }
                }
            });

            tileHolder.brightnessSlider.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
                @Override
                public void onPointsChanged(BoxedVertical boxedPoints, int points) {

                }

                @Override
                public void onStartTrackingTouch(BoxedVertical boxedPoints) {

                }

                @Override
                public void onStopTrackingTouch(BoxedVertical boxedPoints) {
                    // Adjust the brightness according to the progress when user stops changing slider
                    int progress = boxedPoints.getValue();
                    // Values at or below 1% of the scale are raised to 1, so 0 is never written.
                    // On a 255 scale, 2 gives 0.78% and becomes 1, while 3 gives 1.18% and stays
                    // 3. On a 4000 scale, anything up to 40 becomes 1.
                    if (((progress / maxBrightness) * 100) <= 1) {
                        progress = 1;
                    }
                    // The value is written directly to the system brightness setting, and the icon
                    // is then updated from the possibly clamped value.
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                    if (progress <= 10) {
                        tileHolder.brightnessIcon.setImageResource(R.drawable.light1);
                    } else if (progress < (maxBrightness / 2)) {
                        tileHolder.brightnessIcon.setImageResource(R.drawable.light2);
                    } else {
                        tileHolder.brightnessIcon.setImageResource(R.drawable.light3);
                    }
                }
            });


            // Requests the opposite of the current Wi-Fi state through the panel, then collapses
            // it. The tile's own text and tint are not updated here.
            tileHolder.wifiTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ControlPanel.instance.toggleWiFi(!((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
                    ControlPanel.instance.collapse();
                }
            });
            // Returning true consumes the long press, so the short-click toggle does not also
            // fire. It opens Wi-Fi settings as a new task, because the context may not be an
            // activity.
            tileHolder.wifiTile.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ControlPanel.instance.collapse();
                    return true;
                }
            });

            tileHolder.mobileDataTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The panel is collapsed before the activity launches, whereas the other
                    // tiles collapse after startActivity.
                    ControlPanel.instance.collapse();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                        panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(panelIntent);
                    } else {
                        Intent cellOptionsIntent = new Intent(Intent.ACTION_MAIN);
                        cellOptionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        cellOptionsIntent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
                        context.startActivity(cellOptionsIntent);
                    }


                }
            });

            // A short click toggles the hotspot without collapsing the panel or redrawing the
            // hotspot tile.
            tileHolder.hotspotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
                    WifiConfiguration config = null;
                    // The hotspot configuration is read through reflection, and any failure leaves
                    // config null.
                    try {
                        Method method = manager.getClass().getMethod("getWifiApConfiguration");
                        config = (WifiConfiguration) method

                                .invoke(manager);
                    } catch (Exception e) {
                    }
                    // The toggle runs only when a configuration was read. Every exception is
                    // swallowed with no log, and both exits simply return.
                    try {
                        if (config != null) {
                            Method method = manager.getClass().getMethod("setWifiApEnabled",
                                    WifiConfiguration.class,
                                    Boolean.TYPE);
                            if (method != null) {
                                // 11 is WIFI_AP_STATE_DISABLED: a disabled hotspot is switched
                                // on, any other state is switched off.
                                method.invoke(manager, null, (Integer) manager.getClass().getMethod("getWifiApState").invoke(manager) == 11);
                            }
                        }
                        return;
                    } catch (Exception e) {
                    }
                    return;
                }

            });

            // A long press opens the system tethering settings screen by its explicit class name,
            // then collapses the panel.
            tileHolder.hotspotLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ControlPanel.instance.collapse();
                    return true;
                }

            });

            // Reads auto-rotate, writes the opposite value, and updates the tint straight away
            // using the same inverted mapping as the bind. Turning auto-rotate off gives the
            // active tint.
            tileHolder.rotateTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    try {

                        // The no-default getInt throws if the setting is missing. In that case
                        // nothing is written and the tint is left unchanged.
                        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                            tileHolder.rotateTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));
                        } else {
                            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                            tileHolder.rotateTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
                        }

                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }


                }
            });

            // Opens the system app-management screen by its explicit component name, then
            // collapses the panel.
            tileHolder.appSettingTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.android.settings", "com.android.settings.applications.ManageApplications");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ControlPanel.instance.collapse();


                }
            });

            // The GPS tile opens location settings rather than switching GPS itself.
            tileHolder.gpsTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);
                    ControlPanel.instance.collapse();
                }
            });

            // Airplane mode is not toggled here. The tile opens wireless settings and then
            // collapses the panel.
            tileHolder.airplaneTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ControlPanel.instance.collapse();
                }
            });

            // Cycles the ringer mode, then redraws the tile from the mode read back from the
            // system, not from the mode that was requested.
            tileHolder.soundTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // Normal goes to Silent, and Vibrate goes to Normal. From Silent, a device
                    // with a phone radio goes back to Normal. A device without one goes to
                    // Vibrate, so only those devices cycle through all three modes.
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            // Below API 18, Silent always goes back to Normal.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                if ((((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)) {
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                } else {
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                }
                            } else {
                                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            }
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            break;
                    }

                    // Reads the ringer mode again, so the tile shows the real state even if the
                    // system refused the change.
                    updateRingerTile(tileHolder);
                }
            });

            // Opens Bluetooth settings instead of toggling the adapter. The Bluetooth tile tint is
            // only refreshed on the next bind.
            tileHolder.bluetoothLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    ControlPanel.instance.collapse();
                }

            });

            // Uses the shared torch flag set at bind time, then drives the CameraHolder impl
            // created during that bind.
            tileHolder.flashlightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean isTorchEnable = ControlPanel.instance.torchEnabled;

                    // Switches the torch hardware first, then updates the flag and the tint
                    // together, so the tile matches the new state.
                    if (isTorchEnable) {
                        CameraHolder.getInstance().impl.off();
                        ControlPanel.instance.torchEnabled = false;
                        tileHolder.flashTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
                    } else {

                        CameraHolder.getInstance().impl.on();
                        ControlPanel.instance.torchEnabled = true;
                        tileHolder.flashTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("torch_tile", ContextCompat.getColor(context, R.color.default_torch))));
                    }

                }
            });

        } else if (pageType == 2) {

            // This branch is taken for page 1 when pageType is 2. A new ExtraControlsAdapter is built
            // from the saved "include_control" list on every bind. For any other pageType, pages
            // past 0 bind nothing.
            ArrayList<ControlsModel> include_control = prefs.loadControls("include_control");
            // The extra-controls list is backed by the saved "include_control" controls.
            ExtraControlsAdapter adapter = new ExtraControlsAdapter(context,include_control);
            tileHolder.controlsList.setAdapter(adapter);

        }

    }

    /**
     * Sets the ringer tile's icon, tint and label from the current ringer mode. Normal and Vibrate
     * use the active tint, and Silent uses the inactive one. It needs prefs to be set, and nothing
     * changes for any other mode value.
     */
    public final void updateRingerTile(TileViewHolder tileHolder) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                tileHolder.muteIcon.setImageResource(R.drawable.ic_volume);
                tileHolder.soundTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));
                tileHolder.digitLabel5.setText("Ring");
                break;
            case AudioManager.RINGER_MODE_SILENT:
                tileHolder.muteIcon.setImageResource(R.drawable.ic_mute);
                tileHolder.soundTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("inactive", ContextCompat.getColor(context, R.color.default_tile))));
                tileHolder.digitLabel5.setText("Mute");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                tileHolder.muteIcon.setImageResource(R.drawable.vibrates);
                tileHolder.soundTile.setBackgroundTintList(ColorStateList.valueOf(prefs.prefs.getInt("active_tile", ContextCompat.getColor(context, R.color.default_active))));
                tileHolder.digitLabel5.setText("Vibrate");
                break;
        }
    }

    /**
     * An inner class, so its constructor reads and writes the adapter's context, pageIndex,
     * audioManager and maxVolume. The same holder class serves both layouts, looking up every id
     * and keeping whichever views each layout provides.
     */
    public class TileViewHolder extends RecyclerView.ViewHolder {
        public ImageView volumeIcon;
        public ImageView brightnessIcon;
        public CustomLinerLayout hotspotMobileTile;
        public CustomImageView hotspotIcon;


        public CustomLinerLayout rotateTile, appSettingTile, gpsTile,
                bluetoothTile, flashTile, soundTile, airplaneTile;

        public CustomImageView airplaneIcon,rotateIcon,settingsIcon,muteIcon,flashIcon, mobileNetworkIcon, wifiIcon, bluetoothIcon, gpsIcon;

        public LinearLayout bluetoothLayout, wifiTile, mobileDataTile, hotspotLayout, flashlightLayout;
        public LinearLayout layoutRow1, layoutRow2, layoutRow3;
        public RelativeLayout layoutRow4;
        public TextView wifiStatusText, simStatusText;
        public TextView digitLabel1, digitLabel2, digitLabel3, digitLabel4, digitLabel5, digitLabel6, digitLabel7, digitLabel8, digitLabel9, digitLabel0;


        public BoxedVertical volumeSlider, brightnessSlider;
        public RecyclerView controlsList;

        /**
         * Looks up views by id in the inflated layout. controlsList is the nested list that page 1
         * binds.
         */
        public TileViewHolder(View view) {
            super(view);



            layoutRow1 = view.findViewById(R.id.myview_1);
            layoutRow2 = view.findViewById(R.id.myview_2);
            layoutRow3 = view.findViewById(R.id.myview_3);
            layoutRow4 = view.findViewById(R.id.myview_4);
            controlsList = view.findViewById(R.id.recycler_view);


            appSettingTile = view.findViewById(R.id.lnl_app_setting);
            gpsTile = view.findViewById(R.id.lnl_gps);
            rotateTile = view.findViewById(R.id.ln_rotate);
            soundTile = view.findViewById(R.id.lnl_sound);
            airplaneTile = view.findViewById(R.id.ln_aeroplane);
            muteIcon = view.findViewById(R.id.iv_mute);


            mobileDataTile = view.findViewById(R.id.mobile_data);
            wifiTile = view.findViewById(R.id.wifi_lay);
            bluetoothLayout = view.findViewById(R.id.bluetooth_lay);

            simStatusText = view.findViewById(R.id.sim_available_tv);
            wifiStatusText = view.findViewById(R.id.wifi_on_off_txt);

            flashlightLayout = view.findViewById(R.id.flashlight_lay);
            hotspotLayout = view.findViewById(R.id.hotspot_lay);

            hotspotMobileTile = view.findViewById(R.id.ln_hotspot_m);

            bluetoothTile = view.findViewById(R.id.ln_bluetooth);
            flashTile = view.findViewById(R.id.flash_bg);
            flashIcon = view.findViewById(R.id.iv_flash);


            brightnessSlider = view.findViewById(R.id.seek_pager_control_brightness);
            volumeSlider = view.findViewById(R.id.seek_pager_control_volume);
            volumeIcon = view.findViewById(R.id.volume_change);

            digitLabel1 = view.findViewById(R.id.digs_1);
            digitLabel2 = view.findViewById(R.id.digs_2);
            digitLabel3 = view.findViewById(R.id.digs_3);
            digitLabel4 = view.findViewById(R.id.digs_4);
            digitLabel5 = view.findViewById(R.id.digs_5);
            digitLabel6 = view.findViewById(R.id.digs_6);
            digitLabel7 = view.findViewById(R.id.digs_7);
            digitLabel8 = view.findViewById(R.id.digs_8);
            digitLabel9 = view.findViewById(R.id.digs_9);
            digitLabel0 = view.findViewById(R.id.digs_0);


            mobileNetworkIcon = view.findViewById(R.id.iv_mobile_network);
            wifiIcon = view.findViewById(R.id.iv_pager_control_wifi);
            bluetoothIcon = view.findViewById(R.id.iv_pager_control_bluetooth);
            airplaneIcon = view.findViewById(R.id.iv_aeroplane);
            rotateIcon = view.findViewById(R.id.iv_pager_control_rotate);
            settingsIcon = view.findViewById(R.id.iv_setting);
            hotspotIcon = view.findViewById(R.id.iv_hotspot_m);
            gpsIcon = view.findViewById(R.id.iv_gps);
            brightnessIcon = view.findViewById(R.id.brightchange);


            // Sets the adapter-wide AudioManager that onBindViewHolder and the volume slider
            // listener use.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // maxVolume and the slider maximum are set only while page 0 is being created, because
            // that is the page holding the volume slider.
            if (pageIndex == 0) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volumeSlider.setMax(maxVolume);
            }

        }

    }

    /**
     * position seeds pageIndex, which getItemViewType later overwrites. type becomes pageType,
     * which is both the page count and the layout switch.
     */
    public TileAdapter(Context context, int position, int type) {


        this.context = context;

        this.pageIndex = position;

        this.pageType = type;

    }

    /**
     * Returning the position makes every page its own view type, so a holder inflated for page 0
     * is never rebound at page 1.
     */
    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this just before onCreateViewHolder for the same position, so
        // onCreateViewHolder and the TileViewHolder constructor read pageIndex as the position
        // being created.
        this.pageIndex = position;
        return position;
    }

    /**
     * The number of pages equals pageType. For example, 2 gives two pages, with page 0 showing
     * tiles and page 1 showing extra controls.
     */
    @Override
    public int getItemCount() {
        return pageType;
    }

    /**
     * The layout is chosen from pageIndex, which getItemViewType has just set, rather than from
     * viewType.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = null;
        // With pageType 2, page 0 gets the main tile layout and page 1 gets the extra-controls
        // layout. With any other pageType, every page gets the main tile layout.
        if (pageType == 2) {
            if (pageIndex == 0) {

                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                v = layoutInflater.inflate(R.layout.fragment_main_control, parent, false);
            } else if (pageIndex == 1) {

                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                v = layoutInflater.inflate(R.layout.fragment_extra_control, parent, false);
            }
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            v = layoutInflater.inflate(R.layout.fragment_main_control, parent, false);
        }

        return new TileViewHolder(v);
    }

}
