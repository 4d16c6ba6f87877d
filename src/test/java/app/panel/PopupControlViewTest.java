/*
 * End-to-end tests of the overlay. The setup commits the panel and floating-edge switches, creates
 * the accessibility service and calls its onServiceConnected, which builds the PopupControlView
 * and the panel controller read afterwards. The tests drive the handle and the panel with touch
 * sequences from drag, which dispatches to the root view and then idles the main looper so
 * animations and posted work finish. They check the window's layout params, the visibility of the
 * static slidingPanel and the panel's pages, and values stored in prefs. Broadcasts (screen off,
 * position change, STOP) reach receivers that the service registered.
 */
package app.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.torlerio.flexcontrolcenterthemes.activities.ControlSettingsActivity;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;

/**
 * The control-centre overlay as the user meets it: the accessibility service is connected with the
 * centre and the floating edge on, and the user works the edge handle and the panel with touches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class PopupControlViewTest {
    /**
     * Fields are set fresh in the setup for every test.
     */
    private Application app;
    private ControlPrefStore prefs;
    private ServiceController<MyAccessibilityService> service;
    private PopupControlView popup;
    private ControlPanel panel;

    @Before
    public void connectService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new ControlPrefStore(app);
        // Both switches are committed before the service is created, so it reads them when it
        // connects.
        prefs.getEditor().putBoolean("STATS_ENABLE_PANEL", true).putBoolean("sw_enable_floating_edge", true).commit();
        service = Robolectric.buildService(MyAccessibilityService.class).create();
        // The system calls onServiceConnected when it binds the service, and
        // buildService().create() does not, so the test calls the protected method through
        // reflection; setAccessible allows the call.
        Method connected = MyAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service.get());
        // Lets work posted during connection run before popup and panelController are read.
        settle(500);
        popup = service.get().popup;
        panel = popup.panelController;
    }

    @After
    public void destroyService() {
        // Destroying the service after every test keeps its overlay and receivers out of the next
        // one.
        service.destroy();
    }

    @Test
    public void swipeOnTheHandleOpensThePanelWithClockDateAndSimLabel() {
        // No navigation bar here: the handle is on the right, at the stored size (90 when never set).
        assertEquals(Gravity.END, windowParams().gravity);
        // The handle height is the stored size converted by dpToPixels plus the same stored value
        // added as raw pixels.
        assertEquals(new AppUtils().dpToPixels(90) + 90, popup.rightHandleView.getLayoutParams().height);
        // The panel is hidden until the handle is swiped.
        assertEquals(View.GONE, PopupControlView.slidingPanel.getVisibility());

        // A 250 dp swipe to the left, away from the right edge where the handle sits.
        drag(popup.rightHandleView, -250, 0);

        assertTrue(popup.isExpanded);
        assertEquals(View.VISIBLE, PopupControlView.slidingPanel.getVisibility());
        // While expanded the window fills the width, against the 18 px strip checked in the
        // collapsed test.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, windowParams().width);
        assertEquals(View.VISIBLE, panel.controlsPanel.getVisibility());
        assertEquals(View.GONE, panel.notificationLayout.getVisibility());
        // The time must look like "09:05", and the date like "Monday,07 March": a word, a comma
        // with no space, two digits, a space and a word.
        assertTrue(panel.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(panel.dateText.getText().toString().matches("\\w+,\\d\\d \\w+"));
        // READ_PHONE_STATE is not granted, so no SIM can be seen.
        assertEquals(View.VISIBLE, panel.noSimText.getVisibility());
    }

    @Test
    public void panelOpensOnThePriorityPageAndASidewaysSwipeFlipsIt() {
        // With set_priority "Notification", the panel must open on the notification page and not
        // on the controls.
        prefs.getEditor().putString("set_priority", "Notification").commit();
        drag(popup.rightHandleView, -250, 0);
        assertEquals(View.VISIBLE, panel.notificationLayout.getVisibility());
        assertEquals(View.GONE, panel.controlsPanel.getVisibility());

        // A leftward swipe on the panel switches to the controls page and stores the page's name
        // under "currently".
        drag(panel.controlText, -250, 0);
        assertEquals(View.VISIBLE, panel.controlsPanel.getVisibility());
        assertEquals(View.GONE, panel.notificationLayout.getVisibility());
        assertEquals("Controls", prefs.prefs.getString("currently", ""));

        // A rightward swipe switches back and stores "Notification"; the panel stays open.
        drag(panel.controlText, 250, 0);
        assertEquals(View.VISIBLE, panel.notificationLayout.getVisibility());
        assertEquals("Notification", prefs.prefs.getString("currently", ""));
        assertTrue(popup.isExpanded);
        // A tap on the panel then closes it.
        drag(panel.controlText, 0, 0);
        assertClosed();
    }

    @Test
    public void tapOrSwipeUpOnThePanelClosesIt() {
        drag(popup.rightHandleView, -250, 0);
        drag(panel.controlText, 0, 0);
        assertClosed();

        // A tap on the handle, a drag with no offset, also opens the panel.
        drag(popup.rightHandleView, 0, 0);
        assertTrue(popup.isExpanded);
        // A 250 dp upward swipe on the panel closes it, as a tap does.
        drag(panel.controlText, 0, -250);
        assertClosed();
    }

    @Test
    public void screenOffClosesThePanelOnlyOnTheLockScreen() {
        drag(popup.rightHandleView, -250, 0);
        // Screen off with no keyguard up must leave the panel open; settle lets the receiver run
        // first.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle(1000);
        assertTrue(popup.isExpanded);

        // Once the keyguard reports restricted input mode, the same broadcast must close the
        // panel.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle(1000);
        assertClosed();
    }

    @Test
    public void bottomHandleShowsInsideItsWindowAndOpensOnASwipeUp() {
        // What edge settings does when the user picks the bottom edge.
        prefs.getEditor().putInt("POSITION_PANEL", 0).commit();
        // The broadcast tells the service to read POSITION_PANEL again; position 0 moves the
        // window to the bottom.
        app.sendBroadcast(new Intent("UPDATE_POSITION_PANEL"));
        settle(500);
        assertEquals(Gravity.BOTTOM, windowParams().gravity);
        // The visible rect must be as tall as the handle, so the window is not cutting the handle
        // off.
        Rect seen = new Rect();
        assertTrue(popup.bottomHandleView.getGlobalVisibleRect(seen));
        assertEquals(popup.bottomHandleView.getHeight(), seen.height());

        drag(popup.bottomHandleView, 0, -250);
        assertTrue(popup.isExpanded);
    }

    @Test
    public void chosenBackgroundShowsOnTheNextOpen() throws Exception {
        // The colour chosen in the settings activity is stored and must appear the next time the
        // panel opens.
        ControlSettingsActivity settings = Robolectric.buildActivity(ControlSettingsActivity.class).setup().get();
        settings.onColorSelected(0, Color.MAGENTA);
        drag(popup.rightHandleView, -250, 0);
        assertEquals(View.VISIBLE, panel.solidWallpaper.getVisibility());
        assertEquals(Color.MAGENTA, ((ColorDrawable) panel.solidWallpaper.getBackground()).getColor());
        assertEquals(View.GONE, panel.wallpaperImage.getVisibility());
        // The panel is closed here so the next opening loads the image background.
        drag(panel.controlText, 0, 0);

        // An image cropped in the app: the panel shows it, scaled to 500 px, in place of the colour.
        File picture = File.createTempFile("background", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 2000 × 1000 PNG, twice as wide as it is tall.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.getEditor().putString("wallpaper_type", "Image").putString("wallpaper_custom", picture.getPath()).commit();
        drag(popup.rightHandleView, -250, 0);
        // The image loads off the main thread, so this polls up to 100 times, sleeping 50 ms of
        // real time and idling 50 ms of looper time, about 5 s at most.
        for (int i = 0; i < 100 && panel.wallpaperImage.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            settle(50);
        }
        Bitmap shown = ((BitmapDrawable) panel.wallpaperImage.getDrawable()).getBitmap();
        // At 500 px wide the 2:1 ratio is kept, giving 250 px high.
        assertEquals(500, shown.getWidth());
        assertEquals(250, shown.getHeight());
        assertEquals(View.VISIBLE, panel.wallpaperImage.getVisibility());
        assertEquals(View.GONE, panel.solidWallpaper.getVisibility());
    }

    @Test
    public void collapsedStripIsTheEdgeSizeThickAndHoldsTheWholeHandle() {
        // The edge size (_5sdp) is 6 dp on a phone this wide: 18 px at this density.
        assertEquals(18, windowParams().width);
        // The visible width must equal the full 18 px strip, so the whole handle fits in the
        // collapsed window.
        Rect seen = new Rect();
        assertTrue(popup.rightHandleView.getGlobalVisibleRect(seen));
        assertEquals(18, seen.width());
    }

    @Test
    public void switchingTheCentreOffLetsGoOfScreenAndTorchEvents() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // A camera with a flash is added so the test can raise a torch event after the centre is
        // off.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        // The old view is kept because its screen receiver must be checked after STOP.
        PopupControlView removed = popup;
        // What the main screen sends when the user switches the control centre off.
        app.sendBroadcast(new Intent("STOP"));
        settle(500);
        // After STOP the old view's screen-off receiver must no longer be registered.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).contains(removed.screenReceiver));
        // A torch turned on afterwards must not be recorded in torch_enable, so no torch listener
        // is left registered.
        cameras.setTorchMode("0", true);
        settle(500);
        assertFalse(prefs.prefs.getBoolean("torch_enable", false));
    }

    private WindowManager.LayoutParams windowParams() {
        // The popup's layout params are the WindowManager params that its window was added with.
        return (WindowManager.LayoutParams) popup.getLayoutParams();
    }

    /**
     * A closed panel has also put the window back on the right edge (Gravity.END).
     */
    private void assertClosed() {
        assertFalse(popup.isExpanded);
        assertEquals(View.GONE, PopupControlView.slidingPanel.getVisibility());
        assertEquals(Gravity.END, windowParams().gravity);
    }

    private static void settle(long millis) {
        // Advances the main looper's clock by the given time, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A finger put down on the view's centre, moved by (dx, dy) dp in 150 ms and lifted (a tap, with
     * the one still move a finger makes, when both are 0), then a second for the panel to follow.
     */
    private static void drag(View view, float dx, float dy) {
        // Offsets are in dp and are multiplied by the density: −250 dp at density 3 is −750 px,
        // spread over 10 moves of −75 px each.
        float density = view.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        // Coordinates are taken in the window because the events go to the root view, which routes
        // them down to the child under the finger.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A drag with no offset still sends one move at the same point, as a real finger does.
        int moves = dx == 0 && dy == 0 ? 1 : 10;
        for (int i = 1; i <= moves; i++) {
            settle(15);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * density * i / moves, y + dy * density * i / moves, 0));
        }
        settle(15);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx * density, y + dy * density, 0));
        // A full second after the lift lets the open or close animation finish before the test
        // checks anything.
        settle(1000);
    }
}
