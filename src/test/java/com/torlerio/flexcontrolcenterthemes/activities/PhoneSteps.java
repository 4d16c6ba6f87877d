/*
 * Sets up the simulated phone around the app for Robolectric tests. grantAll grants the runtime
 * permissions and the write-settings app op, enables the app's accessibility service and registers
 * NotificationListener in secure settings, so screens see every grant in place. runServices takes
 * the services the app started or stopped from the shadow application's queues and keeps their
 * controllers in the static running map, keyed by class name. connectAccessibility adds the
 * accessibility service to that same map, and shutDown destroys and clears the map. idle moves the
 * main looper forward in 20 ms steps, and next and overlay read back what the app opened.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityManager;

import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.panel.PopupControlView;

/** The phone's part in these tests: the user's grants in Settings, and the system running the app's services. */
final class PhoneSteps {
    /**
     * Static, so it outlives a single test: shutDown has to run between tests, or runServices
     * finds an old controller under the same name and reuses it instead of creating the service
     * again.
     */
    static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    static void grantAll(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        writeSettings(app, AppOpsManager.MODE_ALLOWED);
        enableAccessibility(app);
        // The value is the flattened "package/class" component name of NotificationListener alone,
        // so any listener written there before is replaced.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
    }

    /**
     * Sets the app op for this app's own uid and package; grantAll passes MODE_ALLOWED, and any
     * other mode can be passed to take the grant back.
     */
    static void writeSettings(Application app, int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    static void enableAccessibility(Application app) {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Finds the app's own service that answers the accessibility service action; get(0) throws
        // if the manifest declares none, and if there are several only the first is enabled.
        info.setResolveInfo(app.getPackageManager().queryIntentServices(new Intent(
                "android.accessibilityservice.AccessibilityService").setPackage(app.getPackageName()), 0).get(0));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(List.of(info));
    }

    /** The system binds the enabled accessibility service and tells it it is connected. */
    static void connectAccessibility() throws Exception {
        // The service is created but gets no start intent, and it is stored under its class name
        // so a later start of the same class in runServices reuses this instance.
        ServiceController<MyAccessibilityService> controller = Robolectric.buildService(MyAccessibilityService.class).create();
        running.put(MyAccessibilityService.class.getName(), controller);
        // Reflection is needed because onServiceConnected is protected in AccessibilityService and
        // this class sits in another package; getDeclaredMethod finds it only if
        // MyAccessibilityService itself declares it.
        Method connected = MyAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(controller.get());
        // idle(0) still runs one 20 ms step, so work posted during the connect runs before the
        // caller goes on.
        idle(0);
    }

    /** Runs the services the app started and ends those it stopped. */
    static void runServices(Application app) throws Exception {
        Intent next;
        // Each call pops an intent from the queue, so each start is handled once. A class started
        // twice is created once and gets two startCommand calls.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            if (!running.containsKey(name)) {
                running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
            }
            // Flags are 0 and the start id is always 1, even for repeated starts of the same
            // service.
            running.get(name).withIntent(next).startCommand(0, 1);
        }
        // Stops are handled after all starts, so a service that was both started and stopped since
        // the last call ends up destroyed.
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> stopped = running.remove(next.getComponent().getClassName());
            // A stop for a service that was never started through this map is ignored.
            if (stopped != null) {
                stopped.destroy();
            }
        }
        idle(0);
    }

    static void shutDown() {
        running.values().forEach(ServiceController::destroy);
        running.clear();
    }

    /** The control-centre overlay window, if the app has one on screen. */
    static PopupControlView overlay() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            // Only a PopupControlView that is still attached counts, and the first match is
            // returned; with none, the result is null.
            if (root instanceof PopupControlView && root.isAttachedToWindow()) {
                return (PopupControlView) root;
            }
        }
        return null;
    }

    /** Lets time pass, drawing the given screens so that their scrolls run. */
    static void idle(long millis, Activity... drawn) {
        // One 1080×2280 frame is reused for every draw. Its pixels are never read: drawing only
        // moves the views' draw-time work, such as scrolls, forward.
        Bitmap frame = Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888);
        // Runs from 0 to millis inclusive in 20 ms steps, so idle(100) runs six steps, 120 ms in
        // all, and idle(0) runs one.
        for (long t = 0; t <= millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Activity activity : drawn) {
                activity.getWindow().getDecorView().draw(new Canvas(frame));
            }
        }
    }

    /** The screen the app opened last, created and resumed. */
    static <T extends Activity> T next(Application app, Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A missing intent or one for another class fails, and the message shows the intent that
        // was actually started.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        // setup() creates, starts, post-creates, resumes and shows the activity, using the started
        // intent so it gets the app's extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
