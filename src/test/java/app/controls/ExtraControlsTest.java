/*
 * Drives the panel's second page through Robolectric. Setup installs a clock app, stores every
 * Controls value as chosen under include_control, opens the panel through PanelOnPhone and pages
 * to item 1. Each test finds a tile by its visible name in the recycler grid and clicks or
 * long-clicks it. It then checks the side effect: global actions recorded by the accessibility
 * service shadow, system settings values, the interruption filter, the next started activity or
 * the latest toast. PanelOnPhone.close after each test drops the service, so the next setup builds
 * a fresh panel.
 */
package app.controls;

import static app.controls.PanelOnPhone.nextStarted;
import static app.controls.PanelOnPhone.settle;
import static app.controls.PanelOnPhone.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.enums.Controls;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;
import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;
import app.panel.ControlPanel;
import app.panel.PopupControlView;

/** Page 1 of the open panel: every extra control chosen in edit controls, tapped and long-pressed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class ExtraControlsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ControlPanel panel;

    @Before
    public void openSecondPage() throws Exception {
        // The clock package is what the Alarm tile is expected to launch; no package is installed
        // for the Calculator tile, which appControlsLaunchTheAppOrSayItIsMissing relies on.
        PanelOnPhone.install("com.android.deskclock", "Clock");
        ArrayList<ControlsModel> chosen = new ArrayList<>();
        for (Controls control : Controls.values()) {
            chosen.add(new ControlsModel(control.getResId(), control.getControlName(), true));
        }
        ControlPrefStore prefs = new ControlPrefStore(app);
        // A Gson list of ControlsModel, each flagged true, is committed before the panel opens so
        // it builds its page with every control selected.
        prefs.getEditor().putString("include_control", new Gson().toJson(chosen)).commit();
        panel = PanelOnPhone.open(prefs);
        // Jumps to page 1 without animation; settle then lets the pager and grid lay out before
        // any tile is searched for.
        panel.viewPager.setCurrentItem(1, false);
        settle(500);
    }

    @After
    public void closePanel() {
        PanelOnPhone.close();
    }

    @Test
    public void lockRecentAndScreenshotPerformGlobalActions() {
        tap(Controls.Lock);
        tap(Controls.Recent);
        tap(Controls.Screenshot);
        // The same list reference is checked twice; the test expects the third action to appear in
        // it only after the looper advances.
        List<Integer> done = shadowOf(MyAccessibilityService.instance).getGlobalActionsPerformed();
        // each tap also closes the panel, which dismisses the notification shade (15)
        assertEquals(Arrays.asList(8, 3), withoutShade(done));
        // Screenshot's action is recorded only after the main looper moves 250 ms on, so the first
        // check sees two actions and this one sees all three in tap order.
        settle(250);
        assertEquals(Arrays.asList(8, 3, 9), withoutShade(done));
    }

    @Test
    public void autoBrightnessAndDndFlipTheirSettings() throws Exception {
        // Starting from mode 0 means the first Auto tap is expected to give 1 and the second to
        // give 0 again.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        tap(Controls.Auto);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        tap(Controls.Auto);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Policy access is granted first so the DND tile may change the interruption filter; the
        // two taps are expected to give NONE, then ALL.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        tap(Controls.DND);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, notifications.getCurrentInterruptionFilter());
        tap(Controls.DND);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
    }

    @Test
    public void dndTileShowsPriorityOnlyAsOn() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // PRIORITY is set before the panel is rebuilt, so the tile's colour comes from the state
        // read on reopening, not from the first open.
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        app.sendBroadcast(new Intent("ACTION_COLLLAPERD")); // the panel is closed and pulled open again
        settle(500);
        PopupControlView.instance.togglePanel(false);
        settle(1000);
        // The on state is read from the tint's default colour, which must equal default_active
        // when the filter is PRIORITY.
        assertEquals(app.getColor(R.color.default_active), tile(Controls.DND).getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void screenControlsOpenTheirSettings() {
        Controls[] tapped = {Controls.Battery, Controls.DarkMode, Controls.Reading, Controls.Cast};
        // Paired by index with tapped: Dark mode and Reading both expect the display settings
        // screen, Cast the wifi display action.
        String[] screens = {Settings.ACTION_BATTERY_SAVER_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS,
                Settings.ACTION_DISPLAY_SETTINGS, "android.settings.WIFI_DISPLAY_SETTINGS"};
        for (int i = 0; i < tapped.length; i++) {
            tap(tapped[i]);
            assertEquals(screens[i], nextStarted());
        }
        // Long presses on these tiles open a settings screen instead of toggling; the DND long
        // press leads to sound settings.
        Controls[] held = {Controls.Timeout, Controls.Auto, Controls.DND};
        String[] longScreens = {Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_SOUND_SETTINGS};
        for (int i = 0; i < held.length; i++) {
            tile(held[i]).performLongClick();
            assertEquals(longScreens[i], nextStarted());
        }
    }

    @Test
    public void appControlsLaunchTheAppOrSayItIsMissing() {
        tap(Controls.Alarm);
        // nextStarted gives the short component string for an explicit launch, here the Main
        // activity registered by install.
        assertEquals("com.android.deskclock/.Main", nextStarted());
        tap(Controls.Calculator);
        // No calculator package exists in this setup, so nothing starts and the tile shows a toast
        // instead.
        assertNull(nextStarted());
        assertEquals("No Settings Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoOtherAppTheAlarmControlSaysTheClockIsMissing() {
        shadowOf(app.getPackageManager()).removePackage("com.android.deskclock");
        // installedApps is cleared as PanelOnPhone.install does after a change, so the removal is
        // not hidden by entries listed earlier.
        AppUtils.installedApps.clear();
        tap(Controls.Alarm);
        assertNull(nextStarted());
        assertEquals("No Settings Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraControlTurnsTheTorchOffBeforeOpeningTheCamera() {
        PanelOnPhone.install("com.android.camera2", "Camera");
        // The torch is marked on directly so the test can check that the camera tap clears both
        // the field and the stored torch_enable flag.
        panel.torchEnabled = true;
        tap(Controls.Camera);
        assertEquals("com.android.camera2/.Main", nextStarted());
        assertFalse(panel.torchEnabled);
        // With a default of true, this passes only if the tap stored false under the key.
        assertFalse(new ControlPrefStore(app).prefs.getBoolean("torch_enable", true));
    }

    @Test
    public void timeoutControlShowsTheChooserAndSetsTheTimeout() throws Exception {
        tap(Controls.Timeout);
        assertNotNull(view(R.id.lnl_timeout));
        // Picking one minute is expected to write 60000 ms to SCREEN_OFF_TIMEOUT and to remove the
        // lnl_timeout chooser from the popup.
        view(R.id.tv_time_out_1m).performClick();
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertNull(view(R.id.lnl_timeout));
    }

    @Test
    public void failedScreensAndSettingsFallBackOrSaySo() {
        // checkActivities(true) makes startActivity throw for intents nothing resolves, which
        // drives the tiles into their fallback paths.
        shadowOf(app).checkActivities(true);
        ResolveInfo cast = new ResolveInfo();
        cast.activityInfo = new android.content.pm.ActivityInfo();
        cast.activityInfo.packageName = "com.android.settings";
        cast.activityInfo.name = "CastSettings";
        // Only CAST_SETTINGS resolves, so the Cast tap is expected to fall back from the wifi
        // display action to this one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.CAST_SETTINGS"), cast);
        tap(Controls.Cast);
        assertEquals("android.settings.CAST_SETTINGS", nextStarted());

        // Nothing resolves the battery saver screen, so that tap ends in this toast.
        tap(Controls.Battery);
        assertEquals("No Settings found.", ShadowToast.getTextOfLatestToast());

        // A null brightness mode leaves no readable integer, and the Auto tap is expected to
        // answer with its own toast text.
        Settings.System.putString(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, null);
        tap(Controls.Auto);
        assertEquals("No Settings Found..", ShadowToast.getTextOfLatestToast());
    }

    private static List<Integer> withoutShade(List<Integer> actions) {
        // Works on a copy so the recorded list stays intact, and drops every 15 so only the tiles'
        // own actions are compared.
        List<Integer> left = new ArrayList<>(actions);
        left.removeIf(action -> action == 15);
        return left;
    }

    private void tap(Controls control) {
        tile(control).performClick();
    }

    /**
     * Scrolls the grid one position at a time because the recycler only attaches rows near the
     * visible area. After each scroll and a 10 ms settle, it scans the attached children for a
     * control_name text equal to the control's name. It fails with the attached child count when
     * no row matches.
     */
    private View tile(Controls control) {
        RecyclerView grid = view(R.id.recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            settle(10);
            for (int c = 0; c < grid.getChildCount(); c++) {
                View item = grid.getChildAt(c);
                if (((TextView) item.findViewById(R.id.control_name)).getText().toString().equals(control.getControlName())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no tile " + control.getControlName() + " among " + ((ViewGroup) grid).getChildCount());
    }
}
