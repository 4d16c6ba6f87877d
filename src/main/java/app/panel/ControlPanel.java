/*
 * Builds and runs the controls panel from an inflated view. The constructor looks up the views,
 * picks the tile page setup from preferences and wires the click, touch and swipe listeners. It
 * also registers a volume receiver, then calls updateClock, refresh and loadWallpaper. The static
 * fields are overwritten by each new panel. They share its close views, no-notifications text,
 * pager and the panel itself with other classes. refresh and loadWallpaper read preferences again
 * on each call, and the wallpaper is decoded on worker threads while showWallpaper posts the
 * result to the main thread. showTimeout adds the timeout screen to the shared pager and
 * hideTimeout removes it; updateScreenTime calls hideTimeout and then redraws the tiles.
 */
package app.panel;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.customview.SlidePager;
import com.torlerio.flexcontrolcenterthemes.enums.WallpaperType;

import androidx.core.content.ContextCompat;

import app.controls.ActionClickListener;
import app.controls.NavClickListener;
import app.controls.NotificationAdapter;
import app.controls.SettingsClickListener;
import app.controls.TileAdapter;

import app.listeners.HowToPagerListener;
import app.listeners.HowToStartListener;
import app.listeners.PagerNavListener;

import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Several fields are public and static and are written in the constructor, so after a second panel
 * is built they point at that panel's views.
 */
public class ControlPanel {

    public static LinearLayout closeLayout;
    /**
     * Set as the last step of the constructor, so it stays null until the first panel has finished
     * building.
     */
    public static ControlPanel instance;
    public static ImageView closeImage;
    public static TextView noNotificationsText;
    /**
     * The SlidePager passed to the constructor; showTimeout and hideTimeout add the timeout view
     * to it and remove it.
     */
    public static SlidePager pager;
    public final Context context;
    /**
     * Copied from the torch_enable preference on each refresh call, with false as the default.
     */
    public boolean torchEnabled;
    /**
     * refresh rewrites its pageIndex and pageType. pageType 2 is used when second_panel is on and
     * include_control has entries, and 1 otherwise.
     */
    public TileAdapter pagerAdapter;
    public RecyclerView notificationList;
    public NotificationAdapter notificationAdapter;
    public LinearLayout notificationLayout;
    public LinearLayout controlsPanel;
    public TextView timeText, timeAmPmText, dateText, noSimText;
    public LinearLayout dotLayout;
    public LinearLayout settingLayout;
    public ImageView notificationSetting, editorButton, settingButton, indicators, wallpaperImage, dotOne, dotTwo;
    public ViewPager2 viewPager;
    public ControlPrefStore settings;

    /**
     * timeoutView is non-null only from showTimeout until the next hideTimeout.
     */
    public View solidWallpaper, panelView, rootLayout, timeoutView;
    public TimeoutView timeoutScreen;
    public TextView controlText;
    public BroadcastReceiver volumeReceiver;

    /**
     * The order of the steps matters. settings must exist before the second_panel check, and every
     * view that refresh colours must be looked up before refresh runs at the end.
     */
    public ControlPanel(Context context, View panelView, SlidePager pager) {

        // Redraws the tiles whenever the system volume changes
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // Only the volume action leads to a redraw. notifyDataSetChanged makes the pager
                // rebind its tiles, so they are drawn again from current state.
                if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        };

        this.context = context;
        this.panelView = panelView;
        ControlPanel.pager = pager;

        // The filter lets through only the volume action that the receiver checks.
        context.registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        // Wraps the app preferences that the rest of the constructor, refresh and loadWallpaper
        // read.
        settings = new ControlPrefStore(context);

        viewPager = this.panelView.findViewById(R.id.viewpager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        solidWallpaper = this.panelView.findViewById(R.id.solid_wallpaper);
        controlText = this.panelView.findViewById(R.id.control_tv);
        dotOne = this.panelView.findViewById(R.id.dot_one);
        dotTwo = this.panelView.findViewById(R.id.dot_two);

        controlsPanel = this.panelView.findViewById(R.id.rl_controls_panel);
        noNotificationsText = this.panelView.findViewById(R.id.no_notifications);
        dotLayout = this.panelView.findViewById(R.id.dot_layout);
        settingLayout = this.panelView.findViewById(R.id.lnl_setting);
        indicators = this.panelView.findViewById(R.id.indicators);
        wallpaperImage = this.panelView.findViewById(R.id.image_temp);

        // second_panel defaults to true, so the page dots show unless the preference turns them
        // off.
        if (settings.prefs.getBoolean("second_panel", true)) {
            dotLayout.setVisibility(View.VISIBLE);
            if (settings.loadControls("include_control") != null && settings.loadControls("include_control").size() != 0) {
                pagerAdapter = new TileAdapter(context, 0, 2);
            }
            pagerAdapter = new TileAdapter(context, 0, 1);
        } else {
            pagerAdapter = new TileAdapter(context, 0, 1);
            dotLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        PageChangeListener pageChangeListener = new PageChangeListener(this);
        // Swaps the two dot images as the user scrolls between pages.
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        rootLayout = this.panelView.findViewById(R.id.rll_root_view);
        closeLayout = this.panelView.findViewById(R.id.close_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
        // The bottom margin is twice the navigation bar height, for example a 48 px bar gives a 96
        // px margin.
        layoutParams.setMargins(0, 0, 0, new AppUtils().getNavigationBarHeight(context) * 2);
        closeLayout.setLayoutParams(layoutParams);
        settingButton = this.panelView.findViewById(R.id.iv_pager_control_setting);
        editorButton = this.panelView.findViewById(R.id.iv_pager_control_editor);
        closeImage = this.panelView.findViewById(R.id.img_close);
        noSimText = this.panelView.findViewById(R.id._no_sim);
        closeLayout.setOnClickListener(new ActionClickListener(this, 3));
        editorButton.setOnClickListener(new NavClickListener(this, 3));
        settingButton.setOnClickListener(new SettingsClickListener(this, 2));
        rootLayout.requestFocus();
        rootLayout.findFocus();
        rootLayout.setOnClickListener(new HowToPagerListener(this, 1));
        // On the root view, a single tap, a double tap or an upward swipe sends the collapse
        // broadcast, and a sideways swipe calls togglePanel(true).
        rootLayout.setOnTouchListener(new PanelCollapseListener(this));

        // Only this line shows noSimText, and no code in this class hides it again.
        if (!hasSimCard(context)) {
            noSimText.setVisibility(View.VISIBLE);
        }

        notificationLayout = this.panelView.findViewById(R.id.notification_main_lay);
        notificationList = this.panelView.findViewById(R.id.notificationrecycle);
        timeText = this.panelView.findViewById(R.id.txt_time);
        timeAmPmText = this.panelView.findViewById(R.id.txt_time_pm_am);
        dateText = this.panelView.findViewById(R.id.txt_date);
        notificationSetting = this.panelView.findViewById(R.id.notification_setting);

        // Runs once here, so the time and date stay as shown until updateClock is called again.
        updateClock();

        notificationSetting.setOnClickListener(new PagerNavListener(this, 2));

        // The list may be missing from the layout; in that case notificationAdapter stays null and
        // no swipe handling is attached.
        if (notificationList != null) {
            notificationList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            notificationAdapter = new NotificationAdapter(context);
            notificationList.setAdapter(notificationAdapter);
            try {
                // A drag direction of 0 turns off reordering. Left and right swipes dismiss a
                // whole group through NotificationSwipeCallback.
                ItemTouchHelper.SimpleCallback simpleCallback = new NotificationSwipeCallback(this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                new ItemTouchHelper(simpleCallback).attachToRecyclerView(notificationList);
                // The close icon changes to the round close drawable only if notification groups
                // already exist when the panel is built.
                if (NotificationAdapter.notificationGroups.size() != 0) {
                    closeImage.setImageResource(R.drawable.ic_round_close_24);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refresh();
        loadWallpaper();
        instance = this;
    }

    /**
     * Reads the preferences again and applies them in this order: wallpaper, torch flag, page
     * setup and dot visibility, then icon and text colours. It needs the views that the
     * constructor looked up to be non-null.
     */
    public void refresh() {

        loadWallpaper();
        torchEnabled = settings.prefs.getBoolean("torch_enable", false);

        // Every branch resets pageIndex to 0. The dots show only in the two-page case, when
        // second_panel is on and include_control is non-empty.
        if (pagerAdapter != null) {
            if (settings.prefs.getBoolean("second_panel", true)) {
                if (settings.loadControls("include_control") != null && settings.loadControls("include_control").size() != 0) {
                    pagerAdapter.pageIndex = 0;
                    pagerAdapter.pageType = 2;
                    dotLayout.setVisibility(View.VISIBLE);
                } else {
                    dotLayout.setVisibility(View.GONE);
                    pagerAdapter.pageIndex = 0;
                    pagerAdapter.pageType = 1;
                }
            } else {
                pagerAdapter.pageIndex = 0;
                pagerAdapter.pageType = 1;
                dotLayout.setVisibility(View.GONE);
            }
            // Makes the pager rebuild its pages with the new pageType.
            pagerAdapter.notifyDataSetChanged();
        }

        // Icon tint comes from tile_icon_color and text colour from text_color; both default to
        // white.
        notificationSetting.setColorFilter(settings.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
        editorButton.setColorFilter(settings.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
        settingButton.setColorFilter(settings.prefs.getInt("tile_icon_color", ContextCompat.getColor(context, R.color.white)));
        controlText.setTextColor(settings.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
        dateText.setTextColor(settings.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
        timeText.setTextColor(settings.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
        timeAmPmText.setTextColor(settings.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
        noSimText.setTextColor(settings.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
        noNotificationsText.setTextColor(settings.prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
    }

    /**
     * wallpaper_type is matched against WallpaperType names. An empty or unknown value falls back
     * to the bundled wallpaper drawable. Each image call starts a new thread that decodes, scales
     * and blurs the bitmap; the views are set on the main thread. If that thread throws, the error
     * is printed and the previous wallpaper stays as it was.
     */
    public void loadWallpaper() {
        String wallpaper = settings.prefs.getString("wallpaper_type", "");
        try {
            if (wallpaperImage != null) {
                // Image and Device both read the same wallpaper_custom path, and an empty path
                // falls back to the bundled drawable.
                if (wallpaper.equals(WallpaperType.Image.name())) {
                    String value = settings.prefs.getString("wallpaper_custom", "");
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                if (!value.equals("")) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(value);
                                    // Decoding, scaling and blurring all run on this worker
                                    // thread; showWallpaper then moves the result to the main
                                    // thread.
                                    showWallpaper(AppUtils.blurBitmap(context, new AppUtils().scaleBitmap(bitmap, 500)));
                                } else {
                                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper);
                                    showWallpaper(AppUtils.blurBitmap(context, new AppUtils().scaleBitmap(bitmap, 500)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else if (wallpaper.equals(WallpaperType.Solid.name())) {
                    // A solid colour needs no decoding, so it is posted straight to the main
                    // looper, with black as the default.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int solidColor = settings.prefs.getInt("solid_color",
                                        ContextCompat.getColor(context, R.color.black));
                                solidWallpaper.setBackgroundColor(solidColor);
                                solidWallpaper.setVisibility(View.VISIBLE);
                                // Hiding the image lets the colour view show through;
                                // showWallpaper does the reverse.
                                wallpaperImage.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (wallpaper.equals(WallpaperType.Device.name())) {
                    String value = settings.prefs.getString("wallpaper_custom", "");
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                if (value != null && !value.isEmpty()) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(value);
                                    showWallpaper(AppUtils.blurBitmap(context, new AppUtils().scaleBitmap(bitmap, 500)));
                                } else {
                                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper);
                                    showWallpaper(AppUtils.blurBitmap(context, new AppUtils().scaleBitmap(bitmap, 500)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper);
                                showWallpaper(AppUtils.blurBitmap(context, new AppUtils().scaleBitmap(bitmap, 500)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views may only be set on the main thread, so the worker threads hand their bitmap over.
     */
    public void showWallpaper(Bitmap bitmap) {
        // If two loads overlap, the one whose post reaches the main thread last decides which
        // image stays.
        new Handler(Looper.getMainLooper()).post(() -> {
            wallpaperImage.setImageBitmap(bitmap);
            wallpaperImage.setVisibility(View.VISIBLE);
            solidWallpaper.setVisibility(View.GONE);
        });
    }

    /**
     * Closes the panel; the tiles call it after they open a screen.
     */
    public void collapse() {
        context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
    }

    /**
     * After a screen timeout is chosen: closes the timeout screen and redraws the tiles.
     */
    public void updateScreenTime() {
        // hideTimeout does nothing when timeoutView is null, so this only redraws the tiles when
        // no timeout screen exists.
        hideTimeout();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * On API 22 and up it returns true when SIM slot 0 or slot 1 has an active subscription. On
     * older APIs it returns true only when the SIM state is READY. Without READ_PHONE_STATE on API
     * 22 and up it returns false, so the no-SIM text is shown.
     */
    public boolean hasSimCard(Context context) {
        int slotCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscription = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // The permission is checked before the subscription lookups, because those calls need
            // READ_PHONE_STATE.
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            SubscriptionInfo subscriptionInfo0 = subscription.getActiveSubscriptionInfoForSimSlotIndex(0);
            SubscriptionInfo subscriptionInfo1 = subscription.getActiveSubscriptionInfoForSimSlotIndex(1);
            // Only slots 0 and 1 are checked, and either one is enough; for example, a SIM only in
            // slot 1 still gives true.
            if (subscriptionInfo0 != null || subscriptionInfo1 != null) {
                slotCount = 1;
            }
            return slotCount == 1;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            // Any state other than READY, such as absent, locked or unknown, returns false.
            switch (simState) {
                case TelephonyManager.SIM_STATE_READY:
                    return true;
            }
            return false;
        }
    }

    /**
     * Switches Wi-Fi. Where the system refuses apps that (API 29 and up), its Wi-Fi panel opens.
     */
    public void toggleWiFi(boolean enable) {
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // From API 29, setWifiEnabled returns false for ordinary apps and changes nothing, so the
        // system Wi-Fi panel opens instead. Below API 29 a false result opens nothing.
        if (!wifiManager.setWifiEnabled(enable) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.startActivity(new Intent(android.provider.Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Removes the timeout view from the shared pager and then clears timeoutView. Errors during
     * removal are printed, and the field is cleared anyway.
     */
    public void hideTimeout() {
        if (timeoutView != null) {
            try {
                pager.removeView(timeoutView);
                if (pager.isShown()) {
                    pager.removeView(timeoutView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes later calls to hideTimeout and updateScreenTime skip the
            // removal.
            timeoutView = null;
        }
    }

    /**
     * Inflates with the pager as parent only for layout params, because attachToRoot is false, and
     * then adds the view explicitly. Each call replaces timeoutView and timeoutScreen.
     */
    public void showTimeout() {
        timeoutView = LayoutInflater.from(context).inflate(R.layout.timeout_screen, pager, false);
        timeoutScreen = new TimeoutView(context, timeoutView);
        pager.addView(timeoutView);
        timeoutScreen.setTimeoutListener(new HowToStartListener(this));
    }

    public void updateClock() {
        // hh:mm aaa gives a 12-hour time and a marker separated by one space. For example, 09:05
        // PM splits into 09:05 for timeText and PM for timeAmPmText.
        String time = (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
        timeText.setText(time.split(" ")[0]);
        timeAmPmText.setText(time.split(" ")[1]);
        // Today is formatted as dd-MM-yyyy and parsed back to a Date. It is then shown as the
        // short weekday, a comma, the two-digit day and the short month name.
        String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = format.parse(currentDate);
            String formated = new SimpleDateFormat("EE,dd MMM").format(date);
            dateText.setText(formated);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
