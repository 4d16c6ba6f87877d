/*
 * Robolectric tests for page 0 of the control panel, opened on a simulated phone through the
 * statically imported PanelOnPhone helpers. Each test takes a tile by id with view, taps or
 * long-presses it, and checks either the system state behind it (Wi-Fi, torch, ringer mode,
 * auto-rotate, volume, brightness) or the string that nextStarted reports for the screen it
 * started. The setup seeds a camera with a flash unit and turns auto-rotate on before the panel
 * opens. The teardown closes the panel, so each test starts from a freshly opened one.
 */
package app.controls;

import static app.controls.PanelOnPhone.nextStarted;
import static app.controls.PanelOnPhone.settle;
import static app.controls.PanelOnPhone.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import app.overlay.ControlPrefStore;
import app.panel.ControlPanel;

/** Page 0 of the open panel: each tile changes the system state it names or opens its settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class QuickTilesTest {
    /**
     * Robolectric's application, whose shadowed system services and settings the tiles act on and
     * the tests read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the torch test can read the panel's own torchEnabled flag after an outside change.
     */
    private ControlPanel panel;

    @Before
    public void openPanel() throws Exception {
        // A camera with FLASH_INFO_AVAILABLE set under id "0", the id the flashlight test reads
        // the torch mode from.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", flash);
        // Auto-rotate starts on (1), so the first tap in the rotation test is expected to store 0.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // The panel opens only after the camera and setting exist, so it sees them when it starts.
        panel = PanelOnPhone.open(new ControlPrefStore(app));
    }

    @After
    public void closePanel() {
        // Closing after every test keeps one test's panel from receiving another test's taps or
        // broadcasts.
        PanelOnPhone.close();
    }

    @Test
    public void wifiTileTogglesWifiAndLongPressOpensItsSettings() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on, so a single tap is expected to switch it off.
        wifi.setWifiEnabled(true);
        view(R.id.wifi_lay).performClick();
        assertFalse(wifi.isWifiEnabled());
        // The tap must also send a broadcast whose action is exactly this string; only the most
        // recent broadcast in the shadow's list is checked.
        assertEquals("ACTION_COLLLAPERD", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        // The long press is checked on the same tile after the tap, so it must open settings
        // whatever Wi-Fi's state is.
        view(R.id.wifi_lay).performLongClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted());
    }

    @Test
    public void screenTilesOpenTheirSettings() {
        // Parallel arrays: tiles[i] is expected to start screens[i]; the last entry is a component
        // in short "package/.Class" form, not an action.
        int[] tiles = {R.id.mobile_data, R.id.bluetooth_lay, R.id.ln_aeroplane, R.id.lnl_gps, R.id.lnl_app_setting};
        String[] screens = {Settings.Panel.ACTION_INTERNET_CONNECTIVITY, Settings.ACTION_BLUETOOTH_SETTINGS,
                Settings.ACTION_WIRELESS_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                "com.android.settings/.applications.ManageApplications"};
        // nextStarted is called after each tap, so a tile that starts nothing, or starts two
        // screens, breaks the pairing for the rest of the loop.
        for (int i = 0; i < tiles.length; i++) {
            view(tiles[i]).performClick();
            assertEquals(screens[i], nextStarted());
        }
        // Only the long press is checked for the hotspot tile.
        view(R.id.hotspot_lay).performLongClick();
        assertEquals("com.android.settings/.TetherSettings", nextStarted());
    }

    @Test
    public void mobileDataTileBeforeApi29OpensTheNetworkSettings() {
        // With checkActivities on, an intent that resolves to nothing fails to start, so the
        // phone's network settings activity is registered below to make the click resolve.
        shadowOf(app).checkActivities(true);
        ResolveInfo networkSettings = new ResolveInfo();
        networkSettings.activityInfo = new ActivityInfo();
        networkSettings.activityInfo.packageName = "com.android.phone";
        networkSettings.activityInfo.name = "com.android.phone.Settings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).setClassName("com.android.phone", "com.android.phone.Settings"), networkSettings);
        // SDK_INT is forced to 28 for this one click and restored in finally, so later tests see
        // the real level even if the click throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28); // a phone on Android 9
        try {
            view(R.id.mobile_data).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The old-API path starts the registered phone settings component, reported in short form.
        assertEquals("com.android.phone/.Settings", nextStarted());
    }

    @Test
    public void flashlightTileSwitchesTheTorchAndFollowsIt() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Two taps must turn the torch of camera "0" on and then off again.
        view(R.id.flashlight_lay).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        view(R.id.flashlight_lay).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // settle(100) runs the main looper so the torch callback reaches the panel before its flag
        // is read.
        cameras.setTorchMode("0", true); // another app turns the torch on: the tile follows
        settle(100);
        assertTrue(panel.torchEnabled);
    }

    @Test
    public void ringerTileCyclesNormalSilentAndVibrateWithoutARadio() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // digs_5 is the label whose text names the current ringer mode.
        TextView label = view(R.id.digs_5);
        // With the default phone type, one tap from the initial mode must give silent, labelled
        // "Mute".
        view(R.id.lnl_sound).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Mute", label.getText().toString());

        // Once the phone type is NONE, the next two taps must give vibrate and then normal, with
        // matching labels.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        view(R.id.lnl_sound).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals("Vibrate", label.getText().toString());
        view(R.id.lnl_sound).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals("Ring", label.getText().toString());
    }

    @Test
    public void rotationTileFlipsAutoRotate() throws Exception {
        // From the 1 set in the setup, each tap flips ACCELEROMETER_ROTATION: first to 0, then
        // back to 1.
        view(R.id.ln_rotate).performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        view(R.id.ln_rotate).performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
    }

    @Test
    public void slidersSetVolumeAndBrightnessOnRelease() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Released at the top, the volume slider must set the music stream to its maximum.
        drag(view(R.id.seek_pager_control_volume), 1f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // At the top brightness is 255; released at the bottom it is 1, not 0.
        drag(view(R.id.seek_pager_control_brightness), 1f);
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // a slider at the bottom never turns the screen black
        drag(view(R.id.seek_pager_control_brightness), 0f);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    /** A finger put on the slider and lifted at the given height (1 = top). */
    private static void drag(View slider, float level) {
        // Both events share the down time t, and the release comes 100 ms later.
        long t = SystemClock.uptimeMillis();
        float x = slider.getWidth() / 2f;
        // The touch starts at the slider's centre and lifts at height × (1 − level): with a 300 px
        // slider, level 1 lifts at y 0 and level 0 at y 300. No move events are sent, so only the
        // release position sets the value.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, slider.getHeight() * (1 - level), 0));
    }
}
