/*
 * Runs the app inside a Robolectric test as if on a phone: main hands this class to JUnit, and run
 * sets up the device, launches the app, passes each scripted step to step, then lets time pass
 * with settle and prints the screen. A stack of activity controllers and other-app intents stands
 * for the task, and its head is the visible screen. startActivity, back, launch and settle keep
 * that stack in order. settle is the heartbeat: it moves the main looper's clock along with the
 * wall clock, draws windows and does the system's share of whatever the app asked for. The view
 * helpers find views by resource id across the window stack and send them touch and key events.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityManager;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The README's start command: a phone for the app, with Robolectric as its host. It boots the app from its
 * manifest (the Application, then the launcher activity), runs the main looper in real time, brings each
 * activity the app starts to the front, and plays the steps of -Dsteps (a file, one step a line, or steps
 * separated by ";"), printing the screen and the app's own windows after each. It reaches the app only
 * through what a phone offers: intents, views, the system's settings, services and broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi", shadows = {Phone.TaskShadow.class, Phone.AccessibilityShadow.class,
        Phone.WifiShadow.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /** Other apps every phone has: package, label; each has a launcher activity. */
    private static final String[][] OTHER_APPS = {
            {"com.android.calculator2", "Calculator"}, {"com.android.camera2", "Camera"},
            {"com.android.deskclock", "Clock"}, {"com.example.messages", "Messages"}, {"com.example.mail", "Mail"}};

    // The task, top first: an ActivityController for each of the app's own activities, or the
    // Intent the app sent while another app's screen sits on top. front, back, windows and print
    // all read its head.
    private final Deque<Object> stack = new ArrayDeque<>();
    // Running services keyed by class name, the key that runService, disableAccessibility and
    // settle's stop handling all share.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // Copies added by gallery steps. This same list object becomes GalleryProvider.files, so the
    // provider sees images added later.
    private final List<File> gallery = new ArrayList<>();
    private Application app;
    // Counter behind the ids of the notifications that notify posts.
    private int notificationId;
    // Scratch surface reused across frames. It is only replaced by a larger one when a window
    // outgrows it, never shrunk.
    private Bitmap frame;

    public static void main(String[] args) {
        java.util.logging.LogManager.getLogManager().reset(); // the phone's log is not its screen
        PrintStream err = System.err;
        System.setErr(new PrintStream(new java.io.OutputStream() { // nor Robolectric's broadcast trace
            private final StringBuilder line = new StringBuilder();

            @Override
            public void write(int b) {
                // Bytes are gathered until a newline so that a whole line can be tested; each byte
                // becomes one char.
                line.append((char) b);
                if (b == '\n') {
                    // Lines carrying that marker are dropped, and every other line passes to the
                    // real stderr as it was.
                    if (!line.toString().contains("Matching wrappers:")) {
                        err.print(line);
                    }
                    line.setLength(0);
                }
            }
        }, true));
        // Runs the single test method run under RobolectricTestRunner. The exit code is 0 only if
        // it passed, so a failed step, which run catches, doesn't change it, but an exception in
        // setup does.
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        installOtherApps();
        // The app starts without leave to write system settings; the allow-write-settings step
        // grants it.
        writeSettings(AppOpsManager.MODE_ERRORED);
        // Starting values that status prints: brightness 128, auto-rotate on, a 30 second screen
        // timeout and manual brightness.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // A wallpaper as large as the screen in pixels.
        Bitmap wallpaper = Bitmap.createBitmap(app.getResources().getDisplayMetrics().widthPixels,
                app.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xFF00695C); // the phone's own plain wallpaper, until a "wallpaper" step
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        android.hardware.camera2.CameraCharacteristics camera = org.robolectric.shadows.ShadowCameraCharacteristics
                .newCameraCharacteristics(); // a back camera with a flash
        shadowOf(camera).set(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).set(android.hardware.camera2.CameraCharacteristics.LENS_FACING,
                android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", camera);
        // The torch starts off; status reads camera 0's torch mode.
        cameras.setTorchMode("0", false);
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) { // Android creates the app's providers as it starts
            // Acquiring and closing a client is enough to have each declared provider created
            // before the app's first activity runs.
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        // GalleryProvider takes the MediaStore authority and shares this phone's gallery list.
        GalleryProvider.files = gallery;
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        launch();
        // The first screen gets 800 ms to settle before it is printed.
        settle(800);
        print();
        for (String step : readSteps(System.getProperty("steps", ""))) {
            System.out.println("> " + step);
            try {
                // Split into at most three parts, the command, its argument and the rest kept
                // whole; for example, notify com.x Hi | there gives notify, com.x and Hi | there.
                step(step.trim().split("\\s+", 3));
            } catch (Exception e) {
                // A failing step prints its cause and the script goes on; the phone still settles
                // and prints afterwards.
                System.out.println("! step failed: " + (e.getCause() != null ? e.getCause() : e));
            }
            settle(1000);
            print();
        }
    }

    private static List<String> readSteps(String spec) throws Exception {
        // Reads steps from the file named by spec if it exists, otherwise from spec split at
        // semicolons, so tap ok;wait 500 gives two steps. An empty spec gives none.
        List<String> lines = new ArrayList<>(spec.isEmpty() ? List.of()
                : new File(spec).isFile() ? Files.readAllLines(new File(spec).toPath()) : Arrays.asList(spec.split(";")));
        // Blank lines and lines beginning with # are dropped in either form.
        lines.removeIf(l -> l.trim().isEmpty() || l.trim().startsWith("#"));
        return lines;
    }

    private void step(String[] s) throws Exception {
        String arg = s.length > 1 ? s[1] : "";
        String rest = s.length > 2 ? s[2] : "";
        switch (s[0]) {
            // tap takes optional X Y fractions as the rest, as in tap ok 0.1 0.9. It is a 60 ms
            // press with no movement.
            case "tap": touch(find(arg), at(rest, 0), at(rest, 1), 0, 0, 60); break;
            // long-tap always presses the centre, for 900 ms.
            case "long-tap": touch(find(arg), .5f, .5f, 0, 0, 900); break;
            // swipe ID DIRECTION [X Y]: the first word of the rest is the direction, and any
            // remainder is the start point.
            case "swipe": swipe(find(arg), rest.split("\\s+", 2)[0], rest.contains(" ") ? rest.split("\\s+", 2)[1] : ""); break;
            // drag ID OTHER: the rest is a second view spec, the view to drop onto.
            case "drag": drag(find(arg), find(rest)); break;
            case "launch": launch(); break;
            case "boot": app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); break;
            // The EditText is focused before its text is set, as a user's tap would focus it.
            case "type": find(arg).requestFocus(); ((EditText) find(arg)).setText(rest); break;
            case "back": back(); break;
            case "wait": settle(Long.parseLong(arg)); break;
            // grant takes one or more names. A name without a dot gets the android.permission.
            // prefix, so CAMERA becomes android.permission.CAMERA.
            case "grant": for (String p : (arg + " " + rest).trim().split("\\s+")) {
                shadowOf(app).grantPermissions(p.contains(".") ? p : "android.permission." + p);
            } break;
            case "enable": enable(arg); break;
            case "allow-write-settings": writeSettings(AppOpsManager.MODE_ALLOWED); break;
            case "notify": notify(arg, rest); break;
            case "network": network(arg.equals("on")); break;
            case "gallery": addToGallery(new File(arg)); break;
            // The image file is decoded as it is and not scaled to the screen.
            case "wallpaper": WallpaperManager.getInstance(app).setBitmap(BitmapFactory.decodeFile(arg)); break;
            case "lock": lock(true); break;
            case "unlock": lock(false); break;
            case "shot": shot(new File(arg)); break;
            default: System.out.println("! unknown step " + s[0]);
        }
    }

    // ---- the system's part -------------------------------------------------------------------------

    private void installOtherApps() {
        // Each other app is installed with its label and a launcher activity named PACKAGE.Main
        // carrying a MAIN/LAUNCHER filter, so queries for launchable apps list it.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String[] other : OTHER_APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = other[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = other[0];
            info.applicationInfo.nonLocalizedLabel = other[1];
            info.applicationInfo.name = other[1];
            pm.installPackage(info);
            ComponentName main = new ComponentName(other[0], other[0] + ".Main");
            pm.addActivityIfNotPresent(main).applicationInfo = info.applicationInfo;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** "Modify system settings" for the app, as the user sets it in Settings. */
    private void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for the app's own uid and package; MODE_ERRORED denies it
        // and MODE_ALLOWED grants it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** "enable accessibility" or "enable notifications": the user switches the app's service on in Settings. */
    private void enable(String what) throws Exception {
        // Any argument starting with access means accessibility; anything else means the
        // notification listener.
        boolean accessibility = what.startsWith("access");
        String action = accessibility ? "android.accessibilityservice.AccessibilityService"
                : NotificationListenerService.SERVICE_INTERFACE;
        // Uses the app's first service that answers the action. An app without one fails the step
        // with an index error, which run reports.
        List<ResolveInfo> found = app.getPackageManager()
                .queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0);
        ServiceInfo info = found.get(0).serviceInfo;
        // Settings hold the component in flattened package/class form.
        String flat = new ComponentName(info.packageName, info.name).flattenToString();
        if (accessibility) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, flat);
            Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
            // AccessibilityManager is told the service is on as well, so the app's checks through
            // the manager agree with Settings.
            AccessibilityServiceInfo enabled = new AccessibilityServiceInfo();
            enabled.setResolveInfo(found.get(0));
            enabled.setComponentName(new ComponentName(info.packageName, info.name));
            shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                    .setEnabledAccessibilityServiceList(List.of(enabled));
        } else {
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", flat);
        }
        // The service is created but given no start command, as for a service the system binds.
        Service service = runService(new Intent(action).setClassName(info.packageName, info.name), false);
        Class<?> type = service.getClass();
        String callback = accessibility ? "onServiceConnected" : "onListenerConnected";
        // The connected callback is searched for up the class chain, since the app's class may not
        // override it, and is then invoked reflectively, because it need not be public.
        while (Arrays.stream(type.getDeclaredMethods()).noneMatch(m -> m.getName().equals(callback))) {
            type = type.getSuperclass();
        }
        Method connected = type.getDeclaredMethod(callback);
        connected.setAccessible(true);
        connected.invoke(service);
    }

    /** The system's part of AccessibilityService.disableSelf(): off in Settings, then the service is unbound. */
    private void disableAccessibility(String name) {
        // Clears both settings and the manager's list, then unbinds and destroys the controller
        // held under that class name. A name not in services changes only the settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(List.of());
        ServiceController<? extends Service> bound = services.remove(name);
        if (bound != null) {
            bound.unbind().destroy();
        }
    }

    /** Android hands the app's own notifications to its listener too: posted, and removed once cancelled. */
    private void handOnOwnNotifications() {
        // Runs on every settle tick. E.g. after the app cancels notification 7, the listener still
        // lists it, so it is cancelled there and onNotificationRemoved fires; a notification the
        // app has just posted is missing from the listener's list, so it is posted.
        List<StatusBarNotification> own = Arrays.asList(
                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications());
        for (ServiceController<? extends Service> controller : services.values()) {
            if (controller.get() instanceof NotificationListenerService) {
                NotificationListenerService listener = (NotificationListenerService) controller.get();
                List<String> listed = new ArrayList<>();
                for (StatusBarNotification sbn : listener.getActiveNotifications()) {
                    listed.add(sbn.getKey());
                    // Only the app's own entries are pruned; those from notify steps stay.
                    if (sbn.getPackageName().equals(app.getPackageName())
                            && own.stream().noneMatch(n -> n.getKey().equals(sbn.getKey()))) {
                        listener.cancelNotification(sbn.getKey());
                        listener.onNotificationRemoved(sbn);
                    }
                }
                for (StatusBarNotification sbn : own) {
                    if (!listed.contains(sbn.getKey())) { // an ongoing one comes back if the listener cleared it
                        StatusBarNotification posted = new StatusBarNotification(sbn.getPackageName(), sbn.getPackageName(),
                                sbn.getId(), sbn.getTag(), sbn.getUid(), 0, sbn.getNotification(), sbn.getUser(), null,
                                System.currentTimeMillis()); // as posted now
                        post(listener, posted);
                    }
                }
            }
        }
    }

    /** "notify PACKAGE TITLE | TEXT": another app posts a notification; Android hands it to the app's listener. */
    private void notify(String pkg, String titleAndText) throws Exception {
        // The text after the first | is the body: Hi | there gives the title Hi and the text
        // there. With no |, the text is empty.
        String[] parts = titleAndText.split("\\|", 2);
        Notification notification = new Notification.Builder(app, "other")
                .setContentTitle(parts[0].trim()).setContentText(parts.length > 1 ? parts[1].trim() : "")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        // The title is also put straight into extras, which is where print and listeners reading
        // EXTRA_TITLE look for it.
        notification.extras.putString(Notification.EXTRA_TITLE, parts[0].trim());
        // Each notification gets the next id and a uid of 10000 plus that id, so the first is id 1
        // with uid 10001. With no running listener, nothing receives it.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, ++notificationId, null, 10000 + notificationId,
                0, notification, UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis());
        for (ServiceController<? extends Service> controller : services.values()) {
            if (controller.get() instanceof NotificationListenerService) {
                post((NotificationListenerService) controller.get(), sbn);
            }
        }
    }

    /** Android hands a posted notification to a listener: among its active ones, and told of it. */
    private static void post(NotificationListenerService listener, StatusBarNotification sbn) {
        ((ShadowNotificationListenerService) org.robolectric.shadow.api.Shadow.extract(listener)).addActiveNotification(sbn);
        // The notification is added to the shadow's active list first, so a listener calling
        // getActiveNotifications inside onNotificationPosted already sees it.
        listener.onNotificationPosted(sbn);
    }

    /** "lock": the screen turns off and the lock screen comes up; "unlock": the user unlocks it. */
    private void lock(boolean locked) {
        android.app.KeyguardManager keyguard = (android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Keyguard state is set before the broadcast, so receivers that query KeyguardManager see
        // the new state.
        shadowOf(keyguard).setKeyguardLocked(locked);
        shadowOf(keyguard).setInRestrictedInputMode(locked);
        shadowOf(keyguard).setIsDeviceLocked(locked);
        app.sendBroadcast(new Intent(locked ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
        if (!locked) {
            // Unlocking also broadcasts USER_PRESENT, after SCREEN_ON.
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        }
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // on makes a connected Wi-Fi network the active one; off leaves no active network at all.
        NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(on ? info : null);
        shadowOf(cm).setDefaultNetworkActive(on);
    }

    private void addToGallery(File image) throws Exception {
        // Copied into DCIM under the app's external files directory, replacing a file of the same
        // name; the copy's path is what the provider reports.
        File pictures = new File(app.getExternalFilesDir(null), "DCIM/" + image.getName());
        pictures.getParentFile().mkdirs();
        Files.copy(image.toPath(), pictures.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        gallery.add(pictures);
    }

    /** What MediaStore lists to apps: the images added to this phone's gallery. */
    public static class GalleryProvider extends ContentProvider {
        static List<File> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores projection, selection and order and lists every gallery image, last added
            // first, with _ID as its position plus one and DATE_ADDED as its position. So images a
            // then b give rows b (id 2, date 1) and a (id 1, date 0).
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
            for (int i = files.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{files.get(i).getAbsolutePath(), i + 1, files.get(i).getName(), i});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/*"; }
        /**
         * Writes are accepted and change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- activities and services ------------------------------------------------------------------

    /** Tells the phone when an activity closes its whole task, as the system then does. */
    @Implements(Activity.class)
    public static class TaskShadow extends org.robolectric.shadows.ShadowActivity {
        /**
         * Set when an activity calls finishAffinity; settle reads it and clears it on its next
         * tick.
         */
        static boolean taskFinished;

        @Implementation
        @Override
        protected void finishAffinity() {
            super.finishAffinity();
            taskFinished = true;
        }
    }

    /** The system's side of AccessibilityService.disableSelf(): the phone then turns the service off. */
    @Implements(android.accessibilityservice.AccessibilityService.class)
    public static class AccessibilityShadow extends org.robolectric.shadows.ShadowAccessibilityService {
        /**
         * Class name of the service that called disableSelf; settle switches that service off and
         * clears this field.
         */
        static String disabled;
        @org.robolectric.annotation.RealObject private android.accessibilityservice.AccessibilityService service;

        @Implementation
        protected void disableSelf() {
            disabled = service.getClass().getName();
        }
    }

    /** No hotspot runs on this phone: its access point reads as disabled. */
    @Implements(android.net.wifi.WifiManager.class)
    public static class WifiShadow extends org.robolectric.shadows.ShadowWifiManager {
        @Implementation
        protected int getWifiApState() {
            return android.net.wifi.WifiManager.WIFI_AP_STATE_DISABLED;
        }
    }

    /** The user taps the app's icon on the home screen: the app's task comes back to the front, if it has one. */
    private void launch() {
        // If any of the app's activities is still on the stack, the launcher resumes the top one
        // instead of starting anew. When another app's screen is on top, nothing changes but the
        // message.
        if (stack.stream().anyMatch(entry -> entry instanceof ActivityController)) {
            System.out.println("  (the launcher brings the app's task back to the front)");
            if (front() != null) {
                controller(stack.peek()).pause().stop().restart().resume();
            }
            return;
        }
        // A fresh start goes through startActivity with NEW_TASK, like a launch from the home
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("  (the launcher starts " + launch.getComponent().flattenToShortString() + ")");
        startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void startActivity(Intent intent) {
        // The current front is paused and stopped first, unless it is already finishing; in that
        // case settle tears it down.
        Activity front = front();
        if (front != null && !front.isFinishing()) {
            controller(stack.peek()).pause().stop();
        }
        // Implicit intents are resolved through the package manager, so a launcher intent for the
        // Clock app resolves to com.android.deskclock.Main.
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(app.getPackageManager());
        // Anything that resolves to no activity, or to another package, stays on the stack as its
        // Intent, standing for that app's screen until back pops it.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("  (the system opens " + intent + ")");
            stack.push(intent);
            return;
        }
        // CLEAR_TASK empties the whole stack, tearing down each of the app's activities, before
        // the new activity is built.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                finishTop();
            }
        }
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume before it becomes the top
            // entry.
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Service runService(Intent intent, boolean command) throws Exception {
        String name = intent.getComponent().getClassName();
        // One controller per class name: the first intent creates the service and later ones reuse
        // it, so onCreate runs only once.
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, controller);
        }
        if (command) {
            // A start command delivers the latest intent to the same instance.
            controller.withIntent(intent).startCommand(0, services.size());
        }
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> controller(Object top) {
        // Callers must already know the entry is an ActivityController; an Intent here throws
        // ClassCastException.
        return (ActivityController<? extends Activity>) top;
    }

    private Activity front() {
        Object top = stack.peek();
        // Null when the stack is empty or when another app's screen is on top.
        return top instanceof ActivityController ? controller(top).get() : null;
    }

    private void finishTop() {
        Object top = stack.pop();
        if (top instanceof ActivityController) {
            // Another app's Intent is simply dropped; an activity is paused, stopped and
            // destroyed.
            controller(top).pause().stop().destroy();
        }
    }

    /** Runs what the app posted, in real time, and does the system's part for what it asked for. */
    private void settle(long millis) throws Exception {
        // Ticks every 10 ms of real time until millis have passed, and returns early once the
        // stack is empty.
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            advance(now - last); // the phone's clock keeps up with the real one
            last = now;
            drawFrame();
            Intent next;
            // Activities the app started during this tick are pushed in order, each pausing the
            // one before it.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                startActivity(next);
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                // Only the app's own services are run; start requests for other packages are
                // dropped.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    runService(next, true);
                }
            }
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                // A stop without a component, or for a service that never ran, is ignored.
                ServiceController<? extends Service> stopped = next.getComponent() == null ? null
                        : services.remove(next.getComponent().getClassName());
                if (stopped != null) {
                    stopped.destroy();
                }
            }
            if (AccessibilityShadow.disabled != null) {
                disableAccessibility(AccessibilityShadow.disabled);
                AccessibilityShadow.disabled = null;
            }
            handOnOwnNotifications();
            // After finishAffinity, other apps' screens leave the stack and every remaining
            // activity is asked to finish; the sweep below then destroys them.
            if (TaskShadow.taskFinished) {
                TaskShadow.taskFinished = false;
                stack.removeIf(entry -> entry instanceof Intent);
                stack.forEach(entry -> controller(entry).get().finish());
            }
            // Finishing activities are removed and destroyed. The one that was on top is paused
            // and stopped first, since the others are already stopped. The != null only turns
            // destroy's returned controller into true.
            Object top = stack.peek();
            stack.removeIf(entry -> entry instanceof ActivityController && controller(entry).get().isFinishing()
                    && (entry == top ? controller(entry).pause().stop() : controller(entry)).destroy() != null);
            // If the top entry changed and an app activity is now in front, that activity is
            // restarted and resumed, as when the user returns to it.
            if (top != stack.peek() && front() != null) {
                controller(stack.peek()).restart().resume();
            }
            if (stack.isEmpty()) {
                System.out.println("  (the app has no screen left: back on the home screen)");
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Lets the phone's time pass, running what falls due in order. (idleFor would let the clock run
     * away: each frame of an endless animation, such as a spinning progress bar, moves it on.)
     */
    private static void advance(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // E.g. uptime 1000 and millis 16 give a target of 1016: tasks due at 1005 and 1012 run in
        // order, and one due at 1020 waits. The clock then moves the rest of the way to 1016 if
        // the tasks left it short.
        long target = SystemClock.uptimeMillis() + millis;
        // A next-task time of zero ends the loop, as does a time past the target.
        while (looper.getNextScheduledTaskTime().toMillis() > 0 && looper.getNextScheduledTaskTime().toMillis() <= target) {
            looper.runOneTask();
        }
        if (SystemClock.uptimeMillis() < target) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(target - SystemClock.uptimeMillis()));
        }
    }

    /** The display: draws each window that asked to be redrawn, which runs scrolls and animations. */
    private void drawFrame() {
        for (View root : windows()) {
            // Only windows marked dirty and already laid out with a size are drawn.
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                // The frame is recreated only when it is too small in either dimension.
                if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    private void back() throws Exception {
        Object top = stack.peek();
        // With another app's screen on top, back returns from it: the activity beneath is
        // restarted, handed RESULT_CANCELED for the intent it sent, then resumed.
        if (top instanceof Intent) {
            stack.pop();
            Activity activity = front();
            if (activity != null) {
                controller(stack.peek()).restart();
                shadowOf(activity).receiveResult((Intent) top, Activity.RESULT_CANCELED, null);
                controller(stack.peek()).resume();
            }
            return;
        }
        // Otherwise the key goes, as a down then an up, to the top focusable window, so an open
        // dialog handles it before the activity does.
        View root = topWindow();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            root.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                    KeyEvent.KEYCODE_BACK, 0));
        }
    }

    // ---- views -------------------------------------------------------------------------------------

    /** Root views of every window, bottom first: the screen's and dialogs', then the app's own overlays. */
    private List<View> windows() {
        // Gathers every attached root view the window manager knows of.
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isAttachedToWindow()) {
                roots.add(root);
            }
        }
        List<android.os.IBinder> hidden = new ArrayList<>(); // the activities behind the front one
        for (Object entry : stack) {
            if (entry != stack.peek() && entry instanceof ActivityController) {
                hidden.add(controller(entry).get().getWindow().getDecorView().getWindowToken());
            }
        }
        // Windows whose application token belongs to a hidden activity are dropped, so that
        // activity's dialogs go with it.
        roots.removeIf(root -> hidden.contains(root.getApplicationWindowToken()));
        // The sort is stable: windows below the system window types keep their order and come
        // first, and system-type overlays come last.
        roots.sort(java.util.Comparator.comparing(root -> root.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) root.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW));
        return roots;
    }

    private View topWindow() {
        List<View> roots = windows();
        // Searches from the top for a visible window without FLAG_NOT_FOCUSABLE; windows without
        // WindowManager params count as focusable. If none is found, the front activity's decor
        // view takes the keys.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            ViewGroup.LayoutParams params = root.getLayoutParams();
            boolean focusable = !(params instanceof android.view.WindowManager.LayoutParams)
                    || (((android.view.WindowManager.LayoutParams) params).flags
                    & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            if (root.getVisibility() == View.VISIBLE && focusable) {
                return root;
            }
        }
        return front().getWindow().getDecorView();
    }

    /**
     * "ID" is the top-most view shown with that id; "ID:N" the N-th of them (rows of a list); an id of
     * another package is named in full ("android:id/button1").
     */
    private View find(String spec) {
        // E.g. row:3 gives the name row and the index 3. In android:id/button1 the colon is not
        // followed only by digits, so the whole spec becomes the name.
        java.util.regex.Matcher parts = java.util.regex.Pattern.compile("(.+?)(?::(\\d+))?").matcher(spec);
        parts.matches();
        // A name containing / is looked up as a full resource name, and any other name as an id in
        // the app's package.
        int id = parts.group(1).contains("/") ? app.getResources().getIdentifier(parts.group(1), null, null)
                : app.getResources().getIdentifier(parts.group(1), "id", app.getPackageName());
        int wanted = parts.group(2) != null ? Integer.parseInt(parts.group(2)) : 1;
        List<View> roots = windows();
        // Windows are searched from the top, and the first with at least N shown matches wins, so
        // a dialog hides views with the same id beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> shown = new ArrayList<>();
            collect(roots.get(i), id, shown);
            if (shown.size() >= wanted) {
                return shown.get(wanted - 1);
            }
        }
        throw new IllegalArgumentException("no view " + spec + " on screen");
    }

    private static void collect(View view, int id, List<View> shown) {
        // Depth-first in child order, so the N-th match is the N-th in layout order. Only views
        // that isShown accepts are kept, which excludes those under a hidden parent.
        if (view.getId() == id && view.isShown()) {
            shown.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, shown);
        }
    }

    /** Where on the view a tap lands: "X Y" as fractions of its width and height, the centre by default. */
    private static float at(String fractions, int index) {
        // Needs exactly two numbers, or both coordinates fall back to the centre. So 0.2 0.8 gives
        // 0.2 for index 0 and 0.8 for index 1, while an empty string gives 0.5.
        String[] parts = fractions.trim().split("\\s+");
        return parts.length == 2 ? Float.parseFloat(parts[index]) : .5f;
    }

    private void touch(View view, float fx, float fy, float dx, float dy, long holdMillis) throws Exception {
        // No still time: holdMillis becomes the move time, so a tap is a down, one move in place
        // after holdMillis, and an up.
        touch(view, fx, fy, 0, dx, dy, holdMillis);
    }

    /** Down on the view, still for stillMillis, then moved by dx, dy over moveMillis, then up. */
    private void touch(View view, float fx, float fy, long stillMillis, float dx, float dy, long moveMillis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates: a 300 by 60 view at (100, 200), touched at fractions 0.5 and 0.5, is
        // touched at (250, 230).
        float x = at[0] + view.getWidth() * fx;
        float y = at[1] + view.getHeight() * fy;
        // Events go to the root of the view's own window, so a view in a dialog gets them through
        // the dialog's root.
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The clock moves between events, so time-based gestures such as a long press see the
        // hold.
        advance(stillMillis);
        // A gesture without movement gets one move event; a moving one gets ten equal steps, each
        // after a tenth of moveMillis.
        int moves = dx == 0 && dy == 0 ? 1 : 10;
        for (int i = 1; i <= moves; i++) {
            advance(moveMillis / moves);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / moves, y + dy * i / moves, 0));
            // Drawing after each move lets scrolling and animation run while the finger moves.
            drawFrame();
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
    }

    private void swipe(View view, String direction, String from) throws Exception {
        // 250 dp in pixels, which at this screen's xxhdpi density of 3 is 750 px.
        float distance = 250 * app.getResources().getDisplayMetrics().density;
        // An unknown direction moves nowhere, leaving a 150 ms press in place.
        float dx = direction.equals("left") ? -distance : direction.equals("right") ? distance : 0;
        float dy = direction.equals("up") ? -distance : direction.equals("down") ? distance : 0;
        touch(view, at(from, 0), at(from, 1), dx, dy, 150);
    }

    /** Long-presses a view, drags it onto another and lets go (a list's reordering). */
    private void drag(View view, View onto) throws Exception {
        int[] from = new int[2];
        int[] to = new int[2];
        // The screen positions of both views give the move from the centre of one to the centre of
        // the other.
        view.getLocationOnScreen(from);
        onto.getLocationOnScreen(to);
        // Held still for 800 ms so that a long press starts the drag, then moved over 500 ms.
        touch(view, .5f, .5f, 800, to[0] + onto.getWidth() / 2f - from[0] - view.getWidth() / 2f,
                to[1] + onto.getHeight() / 2f - from[1] - view.getHeight() / 2f, 500);
    }

    private void print() {
        Object top = stack.peek();
        // Shows home when the stack is empty, and another app when an Intent is on top.
        System.out.println(top == null ? "screen: (home)" : top instanceof Intent ? "screen: (another app) " + top
                : "screen: " + front().getClass().getSimpleName());
        for (View root : windows()) {
            print(root, "  ");
        }
        System.out.println(status());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE));
        }
        for (android.widget.Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        // Toasts are cleared after printing, so each print reports only those shown since the last
        // one.
        shadowOf(app).getShownToasts().clear();
    }

    /** The phone's own state, as its status bar and Settings show it. */
    private String status() {
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        android.content.ContentResolver settings = app.getContentResolver();
        // Unset brightness and timeout print as -1; the ringer mode indexes the array, so 0 is
        // silent, 1 vibrate and 2 normal.
        StringBuilder line = new StringBuilder("phone:")
                .append(" wifi ").append(((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled() ? "on" : "off")
                .append(", ringer ").append(new String[]{"silent", "vibrate", "normal"}[audio.getRingerMode()])
                .append(", music volume ").append(audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC))
                .append(", brightness ").append(Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1))
                .append(Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? " (auto)" : "")
                .append(", rotation ").append(Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION, 0) == 1 ? "auto" : "locked")
                .append(", screen timeout ").append(Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, -1))
                .append(", torch ").append(shadowOf((android.hardware.camera2.CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0") ? "on" : "off")
                .append(", do not disturb ").append(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getCurrentInterruptionFilter());
        // Each running accessibility service adds the global actions it has performed.
        for (ServiceController<? extends Service> controller : services.values()) {
            if (controller.get() instanceof android.accessibilityservice.AccessibilityService) {
                line.append(", global actions ").append(shadowOf((android.accessibilityservice.AccessibilityService) controller.get()).getGlobalActionsPerformed());
            }
        }
        return line.toString();
    }

    private void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.isSelected()) {
            line.append(" selected");
        }
        if (view instanceof Checkable && ((Checkable) view).isChecked()) {
            line.append(" checked");
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        System.out.println(line);
        // Children of gone or invisible groups are not printed.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private void shot(File file) throws Exception {
        // The picture takes the size of the front activity's window, or of the lowest window when
        // no app activity is on top.
        View screen = front() != null ? front().getWindow().getDecorView() : windows().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Dark grey shows wherever no window draws.
        canvas.drawColor(Color.DKGRAY);
        for (View root : windows()) {
            android.graphics.Rect at = new android.graphics.Rect(); // where the window manager places it
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            // Each window is placed by its gravity, or top-left when it has none, plus its x and y
            // offsets. A 200 by 100 centred overlay on a 1080 by 2280 canvas lands at (440, 1090).
            android.view.Gravity.apply(params.gravity == 0 ? android.view.Gravity.TOP | android.view.Gravity.LEFT
                    : params.gravity, root.getWidth(), root.getHeight(), new android.graphics.Rect(0, 0,
                    bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as a PNG to the given path, replacing any file already there.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (screenshot " + file.getAbsolutePath() + ")");
    }
}
