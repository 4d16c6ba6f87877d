/*
 * Exercises the panel's notifications page against a NotificationListener built by Robolectric.
 * Setup installs two apps, connects the listener and adds three notifications to its shadow, two
 * of them from one package. Each test opens the panel with set_priority set to Notification and
 * drives the notificationrecycle rows: group rows with previews and an expandable list, single
 * rows, sideways swipes and the close button. Results are checked against the listener's active
 * notifications, the next started activity and the latest toast. Teardown clears the static
 * listener and NotificationAdapter.notificationGroups so that grouping does not carry into the
 * next test.
 */
package app.controls;

import static app.controls.PanelOnPhone.nextStarted;
import static app.controls.PanelOnPhone.settle;
import static app.controls.PanelOnPhone.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.services.NotificationListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.overlay.ControlPrefStore;
import app.panel.ControlPanel;
import app.panel.PopupControlView;

/** The panel's Notifications page: other apps' notifications listed, grouped, opened, swiped away, cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class NotificationPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationListener listener;
    private ControlPanel panel;
    /**
     * Counts posts within a test. Each notification takes it as its id and 10000 plus it as its
     * uid, so every post gets a distinct key.
     */
    private int posted;

    @Before
    public void grantAccessAndPost() {
        PanelOnPhone.install("com.example.messages", "Messages");
        PanelOnPhone.install("com.example.mail", "Mail");
        // The listener is connected before anything is posted; the panel later reads its active
        // notifications.
        listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onListenerConnected();
        post("com.example.messages", "Anna", "See you at six");
        post("com.example.messages", "Ben", "Running late");
        post("com.example.mail", "Invoice", "Your invoice is due");
    }

    @After
    public void closePanel() {
        PanelOnPhone.close();
        NotificationListener.instance = null;
        // notificationGroups is static, so groups built in one test would still be present in the
        // next without this.
        NotificationAdapter.notificationGroups.clear();
    }

    @Test
    public void threeFromTwoAppsShowAsOneRowAndOneGroupOfTwo() throws Exception {
        // A post with an empty title is expected to be skipped, so Mail still shows as a single
        // row.
        post("com.example.mail", "", "a notification without a title is left out");
        open();
        RecyclerView list = view(R.id.notificationrecycle);
        // Two rows are expected: the two Messages posts merged into one group, and the Mail post
        // on its own.
        assertEquals(2, list.getChildCount());
        View group = list.getChildAt(0);
        assertEquals("Messages", text(group, R.id.name_list));
        // Each preview joins a notification's title and text with a newline.
        assertEquals("Anna\nSee you at six", text(group, R.id.preview_1));
        assertEquals("Ben\nRunning late", text(group, R.id.preview_2));
        View single = list.getChildAt(1);
        // A single row keeps its expandable part hidden, shows the app label in name and the
        // notification title in text.
        assertEquals(View.GONE, single.findViewById(R.id.expandable_lin_lay).getVisibility());
        assertEquals("Mail", text(single, R.id.name));
        assertEquals("Invoice", text(single, R.id.text));
        assertEquals(View.GONE, view(R.id.no_notifications).getVisibility());
    }

    @Test
    public void tappingTheGroupPreviewExpandsAndCollapsesIt() throws Exception {
        open();
        View group = ((RecyclerView) view(R.id.notificationrecycle)).getChildAt(0);
        ListView expanded = group.findViewById(R.id.extra_list);
        // Clicking the preview shows extra_list with both entries and hides the title list;
        // clicking list_item reverses both.
        group.findViewById(R.id.main_mergedlist_preview_lay).performClick();
        assertEquals(View.VISIBLE, expanded.getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.list_of_title).getVisibility());
        assertEquals(2, expanded.getAdapter().getCount());

        group.findViewById(R.id.list_item).performClick();
        assertEquals(View.GONE, expanded.getVisibility());
        assertEquals(View.VISIBLE, group.findViewById(R.id.list_of_title).getVisibility());
    }

    @Test
    public void tappingANotificationOpensItsAppAndRemovesIt() throws Exception {
        open();
        RecyclerView list = view(R.id.notificationrecycle);
        // Row 1 is the Mail single. Opening it starts Mail's Main activity and cancels that
        // notification, which leaves only the two Messages titles.
        list.getChildAt(1).performClick();
        assertEquals("com.example.mail/.Main", nextStarted());
        assertEquals(List.of("Anna", "Ben"), activeTitles());

        View group = list.getChildAt(0);
        group.findViewById(R.id.main_mergedlist_preview_lay).performClick();
        ListView expanded = group.findViewById(R.id.extra_list);
        // settle lets the ListView lay out its children before the second entry is clicked. That
        // entry's app opens, and its notification is cancelled, leaving only the first.
        settle(100);
        expanded.getChildAt(1).findViewById(R.id.main_noti_listview).performClick();
        assertEquals("com.example.messages/.Main", nextStarted());
        assertEquals(List.of("Anna"), activeTitles());
    }

    @Test
    public void tappingAGroupFromAnAppWithoutALauncherSaysItCannotOpen() throws Exception {
        // The sync package was never installed, so its two posts form a group whose app has no
        // launcher activity to start.
        post("com.example.sync", "Upload", "Photos are uploading");
        post("com.example.sync", "Upload", "Videos are uploading");
        open();
        RecyclerView list = view(R.id.notificationrecycle);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertNull(nextStarted());
        assertEquals("package name not found can't open!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppsOwnNotificationOpensMain() throws Exception {
        // The app's own package was never registered with install, yet the tap is expected to
        // start its MainActivity.
        post(app.getPackageName(), "My Control Center is running", "Tap to open");
        open();
        RecyclerView list = view(R.id.notificationrecycle);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("com.torlerio.flexcontrolcenterthemes/.activities.MainActivity", nextStarted());
    }

    @Test
    public void swipingTheGroupSidewaysRemovesBothOfItsNotifications() throws Exception {
        open();
        RecyclerView list = view(R.id.notificationrecycle);
        // Row 0 is the Messages group; swiping it cancels both of its notifications and leaves the
        // adapter with one item.
        swipeAway(list.getChildAt(0));
        assertEquals(List.of("Invoice"), activeTitles());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void afterARowIsSwipedAwayTheGroupBelowOpensItsOwnApp() throws Exception {
        post("com.example.mail", "Receipt", "Your receipt");
        open();
        RecyclerView list = view(R.id.notificationrecycle);
        // A second Mail post makes Mail a group too. Once the first row is swiped away, the Mail
        // group sits at row 0. Clicking it must then open Mail and clear both its notifications,
        // not act for the row that was there before.
        swipeAway(list.getChildAt(0));
        list.getChildAt(0).performClick();
        assertEquals("com.example.mail/.Main", nextStarted());
        assertEquals(List.of(), activeTitles());
    }

    @Test
    public void closeClearsAllAndSaysThereAreNone() throws Exception {
        open();
        // close_layout clears every notification; settle lets that run before the listener is
        // checked.
        view(R.id.close_layout).performClick();
        settle(300);
        assertEquals(0, listener.getActiveNotifications().length);
        // Reopening rebuilds the page from an empty list, which shows no_notifications and hides
        // the close button.
        PopupControlView.instance.togglePanel(false);
        settle(1000);
        assertEquals(View.VISIBLE, view(R.id.no_notifications).getVisibility());
        assertEquals(View.GONE, view(R.id.close_layout).getVisibility());
    }

    @Test
    public void aGroupThatShrinksShowsNoStalePreview() throws Exception {
        post("com.example.messages", "Carl", "Lunch?");
        open();
        // The first active notification is cancelled and the popup redraws its notifications, so
        // the Messages group drops from three entries to two. preview_2 must then hold the last
        // Messages post and preview_3 must be hidden, so no text from the three-entry state
        // remains.
        listener.cancelNotification(listener.getActiveNotifications()[0].getKey());
        PopupControlView.instance.showNotifications(false);
        settle(500);
        View group = ((RecyclerView) view(R.id.notificationrecycle)).getChildAt(0);
        assertEquals("Carl\nLunch?", text(group, R.id.preview_2));
        assertEquals(View.GONE, group.findViewById(R.id.preview_3).getVisibility());
    }

    private void open() throws Exception {
        ControlPrefStore prefs = new ControlPrefStore(app);
        // set_priority set to Notification makes the panel open on its notifications layout, which
        // the assertion checks is shown.
        prefs.getEditor().putString("set_priority", "Notification").commit();
        panel = PanelOnPhone.open(prefs);
        assertTrue(panel.notificationLayout.isShown());
    }

    private void post(String pkg, String title, String text) {
        // Only the title and text vary; activeTitles reads the title back through EXTRA_TITLE.
        Notification notification = new Notification.Builder(app, "other").setContentTitle(title)
                .setContentText(text).setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        posted++;
        // The pre-increment gives ids 1, 2, 3 and uids 10001, 10002, 10003 in posting order,
        // across setup and the test's own posts.
        shadowOf(listener).addActiveNotification(new StatusBarNotification(pkg, pkg, posted, null, 10000 + posted, 0,
                notification, UserHandle.getUserHandleForUid(Process.myUid()), null, System.currentTimeMillis()));
    }

    /** A finger drags the row sideways across the screen. */
    private static void swipeAway(View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The swipe starts 20 px inside the row's left edge at its vertical middle, in window
        // coordinates because the events go to the root view.
        float x = at[0] + 20, y = at[1] + row.getHeight() / 2f;
        View root = row.getRootView();
        long t = SystemClock.uptimeMillis();
        // Every event shares downTime t. Ten moves of 80 px each, 15 ms apart, carry the finger
        // 800 px to the right, and the up event lands at that same x.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            settle(15);
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + 80 * i, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 800, y, 0));
        // Lets the swipe animation and the removal that follows finish before the test reads the
        // list.
        settle(1000);
    }

    private List<String> activeTitles() {
        List<String> titles = new ArrayList<>();
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            // Titles come in the order the listener returns them, and the list assertions depend
            // on that order.
            titles.add(sbn.getNotification().extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
