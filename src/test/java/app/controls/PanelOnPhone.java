/*
 * Shared Robolectric helpers for the panel tests. install registers a package with a launcher
 * activity. open enables the panel preference, creates and connects MyAccessibilityService, and
 * toggles the popup open. close destroys that service. The static service handle ties open to
 * close, so every test that opens must close afterwards. settle advances the main looper, view
 * searches the popup, and nextStarted reports the next launched activity.
 */
package app.controls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.time.Duration;

import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;
import app.panel.ControlPanel;
import app.panel.PopupControlView;

/** The phone side of the panel tests: other apps, the enabled accessibility service, the open panel. */
final class PanelOnPhone {
    static ServiceController<MyAccessibilityService> service;

    /** Another app with a launcher activity, as the panel's app lookups find it. */
    static void install(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The activity shares the package's ApplicationInfo, so lookups that resolve it get the
        // same label.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).applicationInfo = info.applicationInfo;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // MAIN with LAUNCHER and DEFAULT lets both launcher queries and implicit MAIN launches
        // resolve to pkg.Main.
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // Cleared after every install so AppUtils builds its list again, this package included.
        AppUtils.installedApps.clear();
    }

    /** The user has switched the control centre on; the system connects the service; the handle is pulled. */
    static ControlPanel open(ControlPrefStore prefs) throws Exception {
        prefs.getEditor().putBoolean("STATS_ENABLE_PANEL", true).commit();
        service = Robolectric.buildService(MyAccessibilityService.class).create();
        // onServiceConnected is protected in AccessibilityService, so it is invoked by reflection,
        // as the system would on connecting.
        Method connected = MyAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service.get());
        // Order matters: settle after connecting so PopupControlView.instance exists, then toggle
        // the popup open and settle again before ControlPanel.instance is read.
        settle(300);
        PopupControlView.instance.togglePanel(false);
        settle(1000);
        return ControlPanel.instance;
    }

    static void close() {
        // Null when no panel was opened, so close is harmless in tests that never call open.
        if (service != null) {
            service.destroy();
            service = null;
        }
        MyAccessibilityService.instance = null;
    }

    static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends View> T view(int id) {
        return PopupControlView.instance.findViewById(id);
    }

    static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An explicit intent becomes a short component string such as com.android.deskclock/.Main,
        // an implicit one returns its action, and the result is null when nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().flattenToShortString() : next.getAction();
    }
}
