/*
 * Checks the four permission rows of PermissionActivity, each selecting its icon once its grant is
 * in place. The storage row requests runtime permissions; the accessibility, notification-listener
 * and write-settings rows each open a system settings screen. setUp puts write-settings into
 * MODE_ERRORED so nothing starts granted, and start passes goNext true. comeBack plays the user
 * returning with RESULT_CANCELED, so a row's icon depends only on what was granted before the
 * return, not on the result code. A refused storage request offers the app-details screen, and
 * continuing with one grant missing leads back to the permission screen.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.overlay.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneSteps.writeSettings(app, AppOpsManager.MODE_ERRORED);
        InterstitialAdManager.getInstance().lastClickTime = 0;
    }

    private PermissionActivity start() {
        return Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class).putExtra("goNext", true)).setup().get();
    }

    /** The user comes back from the system screen the row opened; returns what it opened. */
    private static Intent comeBack(PermissionActivity activity) {
        // The result is delivered against the very intent that was started, so the activity gets
        // it as the answer to that start.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        return opened.intent;
    }

    @Test
    public void eachRowOpensItsSystemStepAndIsMarkedOnceGranted() {
        PermissionActivity activity = start();
        assertFalse(activity.othersIcon.isSelected() || activity.accessIcon.isSelected()
                || activity.notificationIcon.isSelected() || activity.modifyIcon.isSelected());

        activity.otherLayout.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code recorded by the shadow is passed back unchanged to
        // onRequestPermissionsResult below.
        assertEquals(486, request.requestCode);
        // The permissions are granted in the shadow application as well as reported GRANTED, one
        // result for each of the three requested, so both agree when the row is rechecked.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(486, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.othersIcon.isSelected());

        activity.accessLayout.performClick();
        Dialog disclosure = ShadowDialog.getLatestDialog();
        // The disclosure's second button closes it, and after a 600 ms idle a toast tells the user
        // where to find the app in the list.
        disclosure.findViewById(R.id.dialogButtonText2).performClick();
        assertFalse(disclosure.isShowing());
        PhoneSteps.idle(600);
        assertEquals("Find--> " + app.getString(R.string.app_name) + " Here", ShadowToast.getTextOfLatestToast());
        // The service is enabled before the return, so the row is already granted when the result
        // arrives.
        PhoneSteps.enableAccessibility(app);
        Intent accessibility = comeBack(activity);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.getAction());
        assertEquals(app.getPackageName() + "/" + MyAccessibilityService.class.getName(),
                accessibility.getStringExtra(":settings:fragment_args_key"));
        assertTrue(activity.accessIcon.isSelected());

        activity.notificationLayout.performClick();
        // Writing this listener component into enabled_notification_listeners is what grants the
        // row before the return.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationListener.class.getName());
        Intent listenerSettings = comeBack(activity);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, listenerSettings.getAction());
        assertTrue(activity.notificationIcon.isSelected());

        activity.modifiedLayout.performClick();
        PhoneSteps.writeSettings(app, AppOpsManager.MODE_ALLOWED);
        Intent writeSettings = comeBack(activity);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        // The write-settings intent's data is this app's package.
        assertEquals(app.getPackageName(), writeSettings.getData().getSchemeSpecificPart());
        assertTrue(activity.modifyIcon.isSelected());
    }

    @Test
    public void refusedStorageOffersTheAppsSettingsAndTheRowIsMarkedOnReturn() {
        PermissionActivity activity = start();
        activity.otherLayout.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(486, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With every result DENIED the icon stays unselected, and a dialog offers the app's
        // settings.
        assertFalse(activity.othersIcon.isSelected());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogButtonText2).performClick();
        assertFalse(dialog.isShowing());
        // Granting only after the dialog's button is tapped shows that the row is rechecked on
        // return from the details screen.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        Intent details = comeBack(activity);

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(app.getPackageName(), details.getData().getSchemeSpecificPart());
        assertTrue(activity.othersIcon.isSelected());
    }

    @Test
    public void continueWithAPermissionMissingLeadsBackToThePermissionScreen() {
        PhoneSteps.grantAll(app);
        // Everything is granted and then write settings is set back to errored, so exactly one row
        // stays unmarked.
        PhoneSteps.writeSettings(app, AppOpsManager.MODE_ERRORED);
        PermissionActivity activity = start();
        assertFalse(activity.modifyIcon.isSelected());

        activity.startButton.performClick();
        StartActivity start = PhoneSteps.next(app, StartActivity.class);
        start.findViewById(R.id.start).performClick();

        // Because write settings is still missing, StartActivity's start leads back to
        // PermissionActivity with goNextScreen set.
        assertTrue(PhoneSteps.next(app, PermissionActivity.class).goNextScreen);
    }
}
