/*
 * Covers the main screen's switches and rows against the shared preferences and the overlay that
 * PhoneSteps.overlay reports. Turning the control centre on sets "STATS_ENABLE_PANEL"; after
 * PhoneSteps.runServices the overlay and a running notification exist. The floating-edge switch
 * then shows or hides the left handle frame. Turning the centre off clears both flags, the overlay
 * and the notification. With a permission missing, the centre switch opens PermissionActivity
 * instead. The priority rows store "Controls" or "Notification" under "set_priority", and each
 * settings row opens its own screen.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.overlay.ControlPrefStore;
import app.overlay.InterstitialAdManager;
import app.panel.PopupControlView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new ControlPrefStore(app).prefs;
        // lastClickTime is zeroed so every test starts from the same shared value.
        InterstitialAdManager.getInstance().lastClickTime = 0;
    }

    @After
    public void tearDown() {
        PhoneSteps.shutDown();
    }

    private List<Notification> notifications() {
        // Lists every notification posted through the NotificationManager, as Robolectric's shadow
        // records them.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void turningTheControlCentreOnAddsTheOverlayAndPostsTheNotification() throws Exception {
        PhoneSteps.grantAll(app);
        PhoneSteps.connectAccessibility();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the switch is used, no overlay exists even with permissions granted and
        // accessibility connected.
        assertNull(PhoneSteps.overlay());

        main.controlPanelButton.performClick();
        // runServices follows the click, so the overlay and notification checks below see what the
        // switch started.
        PhoneSteps.runServices(app);

        assertTrue(main.controlPanelButton.isSelected());
        assertTrue(prefs.getBoolean("STATS_ENABLE_PANEL", false));
        PopupControlView overlay = PhoneSteps.overlay();
        assertNotNull(overlay);
        // With the floating edge still off, the overlay exists but its left handle frame is
        // INVISIBLE.
        assertEquals(View.INVISIBLE, overlay.leftFlSileUp.getVisibility());
        assertEquals("My Control Center is running",
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // With the centre on, the floating edge puts the handle on the stored (left) edge.
        main.floatingEdgeButton.performClick();
        PhoneSteps.idle(0);
        assertTrue(prefs.getBoolean("sw_enable_floating_edge", false));
        // The handle appears on the left because no position was stored in this test.
        assertEquals(View.VISIBLE, overlay.leftFlSileUp.getVisibility());

        main.floatingEdgeButton.performClick();
        PhoneSteps.idle(0);
        assertFalse(main.floatingEdgeButton.isSelected());
        assertEquals(View.INVISIBLE, overlay.leftFlSileUp.getVisibility());
        // Turning only the edge off hides the handle but keeps the overlay itself.
        assertNotNull(PhoneSteps.overlay());
    }

    @Test
    public void mainShowsTheStoredStatesAndTurningOffRemovesOverlayAndNotification() throws Exception {
        PhoneSteps.grantAll(app);
        // Stored "Notification" priority must show the notification icon selected and the controls
        // icon not, straight after launch.
        prefs.edit().putBoolean("STATS_ENABLE_PANEL", true).putBoolean("sw_enable_floating_edge", true)
                .putString("set_priority", "Notification").commit();
        PhoneSteps.connectAccessibility();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneSteps.runServices(app);
        assertTrue(main.controlPanelButton.isSelected());
        assertTrue(main.floatingEdgeButton.isSelected());
        assertTrue(main.notiIcon.isSelected());
        assertFalse(main.controlsIcon.isSelected());
        assertNotNull(PhoneSteps.overlay());
        assertEquals(1, notifications().size());

        main.controlPanelButton.performClick();
        PhoneSteps.runServices(app);

        assertFalse(main.controlPanelButton.isSelected());
        // Turning the centre off also turns the floating edge off, on screen and in the
        // preferences.
        assertFalse(main.floatingEdgeButton.isSelected());
        assertFalse(prefs.getBoolean("STATS_ENABLE_PANEL", true));
        assertFalse(prefs.getBoolean("sw_enable_floating_edge", true));
        assertNull(PhoneSteps.overlay());
        assertTrue(notifications().isEmpty());

        // The floating edge needs the centre on: the centre's row blinks instead.
        main.floatingEdgeButton.performClick();
        assertFalse(main.floatingEdgeButton.isSelected());
        // The edge switch stays off and a toast asks for the centre to be turned on.
        assertEquals("On Control Center.!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningTheCentreOnWithAPermissionMissingOpensThePermissionScreenWithItsBackArrow() throws Exception {
        // Nothing is granted in this test, so the centre switch cannot turn on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.controlPanelButton.performClick();

        assertFalse(main.controlPanelButton.isSelected());
        assertFalse(prefs.getBoolean("STATS_ENABLE_PANEL", false));
        PermissionActivity permission = PhoneSteps.next(app, PermissionActivity.class);
        View back = permission.findViewById(R.id.back_pressed);
        // Opened from main, the permission screen shows its back arrow, and tapping it finishes
        // the screen.
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(permission.isFinishing());
    }

    @Test
    public void priorityTapsMoveTheSelectionAndAreStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored priority, Controls is selected by default.
        assertTrue(main.controlsIcon.isSelected());

        main.notificationLayout.performClick();
        assertTrue(main.notiIcon.isSelected());
        assertFalse(main.controlsIcon.isSelected());
        assertEquals("Notification", prefs.getString("set_priority", ""));

        main.controlsLayout.performClick();
        assertTrue(main.controlsIcon.isSelected());
        assertFalse(main.notiIcon.isSelected());
        assertEquals("Controls", prefs.getString("set_priority", ""));
    }

    @Test
    public void eachSettingsButtonOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.controlSettingLayout.performClick();
        PhoneSteps.next(app, ControlSettingsActivity.class);

        // lastClickTime is zeroed again before the second row is tapped, giving it the same
        // starting value the first tap had.
        InterstitialAdManager.getInstance().lastClickTime = 0;
        main.floatingSettingLayout.performClick();
        PhoneSteps.next(app, EdgeSettActivity.class);

        // The open-menu button leads to AppSettingActivity.
        main.openMenuButton.performClick();
        PhoneSteps.next(app, AppSettingActivity.class);
    }
}
