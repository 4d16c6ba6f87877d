/*
 * Runs an overlay view that shows a small edge handle and, on demand, a sliding panel of quick
 * controls and notifications. Opening and closing go through app broadcasts: ACTION_OPEN refreshes
 * the controller, vibrates and posts ShowPanelRunnable, while ACTION_COLLLAPERD, the back button
 * and a screen-off on the lock screen lead to HidePanelRunnable. The runnables and
 * SlidePanelListener share state through the static slidingPanel, the isExpanded flag and the
 * POSITION_PANEL preference, which picks the handle (0 bottom, 1 left, 2 right, 3 top) and the
 * window layout. Receivers and the torch callback are registered in the constructor and released
 * in onDetachedFromWindow.
 */
package app.panel;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;


import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.customview.BackButtonLinearLayout;
import com.torlerio.flexcontrolcenterthemes.customview.SlidePager;
import com.torlerio.flexcontrolcenterthemes.customview.SlidingDownPanelLayout;
import com.torlerio.flexcontrolcenterthemes.enums.StatusBar;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

import app.callbacks.PanelSizeListener;
import app.controls.NotificationAdapter;
import app.listeners.EdgeSettingsClickListener;
import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;
import app.overlay.OverlayLayoutParams;
import app.registry.PanelRegistry;
import androidx.core.content.ContextCompat;

/**
 * It adds itself to PanelRegistry.listeners as a PanelSizeListener; resizeHandles and
 * setHandleColor are the callbacks it implements for that role.
 */
public class PopupControlView extends BackButtonLinearLayout implements View.OnClickListener, PanelSizeListener {
    /**
     * ShowPanelRunnable sets this to true and HidePanelRunnable sets it to false; screenReceiver
     * and togglePanel read it.
     */
    public boolean isExpanded = false;
    /**
     * Used to resize the overlay window: refreshPosition, ShowPanelRunnable and SlidePanelListener
     * call updateViewLayout on it.
     */
    public final WindowManager windowManager;
    public final LayoutInflater inflater;
    public View panelView;
    public ControlPanel panelController;
    public ControlPrefStore prefStore;
    public View popupView;
    /**
     * Frames around the edge handles; when the floating edge is on, the code keeps one of them
     * visible and the others invisible.
     */
    public FrameLayout rightFlSileUp, leftFlSileUp, bottomFlSileUp,topFlSileUp;
    public ImageView leftHandleView, rightHandleView, bottomHandleView, topHandleView;
    public SlidePager slidePager;
    public Vibrator vibrator;
    public TorchModeListener torchCallback;
    public RelativeLayout lockBottomMain;
    /**
     * Points at the most recently constructed view; refreshPosition passes this field, not this,
     * to updateViewLayout.
     */
    public static PopupControlView instance;
    /**
     * Static so the runnables can reach the panel without a reference; each construction
     * overwrites it with the panel from the new layout.
     */
    public static SlidingDownPanelLayout slidingPanel;
    public Context context;
    /**
     * Reloads torch_enable, which TorchModeListener saves before sending ACTION_TORCH, and redraws
     * the pager so its pages reflect the new value.
     */
    public BroadcastReceiver torchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_TORCH")) {
                panelController.torchEnabled = prefStore.prefs.getBoolean("torch_enable", false);
                if (panelController.pagerAdapter != null) {
                    panelController.pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Closes system dialogs through the accessibility service, then hides the panel 100 ms later;
     * a failing service call, including a null instance, is printed and does not stop the hide.
     */
    public BroadcastReceiver collapseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // c stays 65535 unless both the hash test and the exact string test pass, so any other
            // action does nothing.
            int c = 65535;
            if (action.hashCode() == 1559035249 && action.equals("ACTION_COLLLAPERD")) {
                c = 0;
            }

            if (c == 0) {
                try {
                    MyAccessibilityService.instance.closeSystemDialogs();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Handler() binds to the looper of the receiving thread, which is the main thread
                // for receivers registered without a handler.
                new Handler().postDelayed(new HidePanelRunnable(PopupControlView.this), 100);
            }
        }
    };
    /**
     * The controller refreshes first so the panel opens with current data, then a 70 ms vibration,
     * then the panel shows 150 ms later.
     */
    public BroadcastReceiver openReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_OPEN")) {
                panelController.refresh();
                vibrator.vibrate(70);
                new Handler().postDelayed(new ShowPanelRunnable(PopupControlView.this), 150);
            }
        }
    };
    /**
     * The filter also admits SCREEN_ON and USER_PRESENT, but the receiver acts only on a
     * screen-off while the keyguard restricts input and the panel is open. It then sends the
     * collapse broadcast, so the close takes the same path as any other.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode() && isExpanded) {
                PopupControlView.this.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
            }
        }
    };

    /**
     * Receivers are registered first, then views are looked up, the handle position and colour are
     * set before the resize, and the control panel is built and added to the pager before the
     * torch callback and registry entry.
     */
    public PopupControlView(Context context, WindowManager windowManager) {
        super(context);
        this.context = context;
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        // These three app-defined actions go through registerAppReceiver; the system screen
        // broadcasts below use the plain two-argument call.
        registerAppReceiver(collapseReceiver, new IntentFilter("ACTION_COLLLAPERD"));
        registerAppReceiver(openReceiver, new IntentFilter("ACTION_OPEN"));
        registerAppReceiver(torchReceiver, new IntentFilter("ACTION_TORCH"));

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        this.context.registerReceiver(screenReceiver, screenStateFilter);


        this.windowManager = windowManager;
        inflater = LayoutInflater.from(context);
        prefStore = new ControlPrefStore(this.context);
        // Inflating with this as root puts the layout inside this view, and the returned popupView
        // is this view itself.
        popupView = inflater.inflate(R.layout.popup_control, this);
        slidePager = popupView.findViewById(R.id.main_content);


        bottomFlSileUp = popupView.findViewById(R.id.fr_layout_sile_up);
        topFlSileUp = popupView.findViewById(R.id.fl_sile_up_top);
        leftFlSileUp = popupView.findViewById(R.id.fl_sile_up_left);
        rightFlSileUp = popupView.findViewById(R.id.fl_sile_up_right);
        bottomHandleView = popupView.findViewById(R.id.iv_panel_bottom_view);
        leftHandleView = popupView.findViewById(R.id.iv_panel_left_view);
        rightHandleView = popupView.findViewById(R.id.iv_panel_right_view);
        topHandleView = popupView.findViewById(R.id.iv_panel_top_view);
        lockBottomMain = popupView.findViewById(R.id.slide_pager_lock_bot_main);
        slidingPanel = popupView.findViewById(R.id.slide_pager_lock_bot);
        slidingPanel.setPanelSlideListener(new SlidePanelListener(this));

        if (prefStore.prefs.getBoolean("sw_enable_floating_edge", false)) {
            Resources resources = getResources();
            // getIdentifier returns 0 when the framework has no such resource, which counts as no
            // navigation bar; with a bar the handle goes left (1), otherwise right (2).
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasNavBar = id > 0 && resources.getBoolean(id);
            if (hasNavBar) {
                // apply updates the in-memory preferences at once, so updatePanelColor below
                // already reads the new position.
                prefStore.getEditor().putInt("POSITION_PANEL", 1).apply();
                showLeftHandle();
            } else {
                showRightHandle();
                prefStore.getEditor().putInt("POSITION_PANEL", 2).apply();
            }
        } else {
            // With the floating edge off, every handle frame is hidden, but broadcasts can still
            // open and close the panel.
            bottomFlSileUp.setVisibility(View.INVISIBLE);
            leftFlSileUp.setVisibility(View.INVISIBLE);
            rightFlSileUp.setVisibility(View.INVISIBLE);
            topFlSileUp.setVisibility(View.INVISIBLE);
        }
        updatePanelColor();
        // The handle size saved in edge settings (key ACTION_TORCH, 90 when never saved).
        resizeHandles(prefStore.prefs.getInt("ACTION_TORCH", 90));
        // A back press sends the same collapse broadcast, so HidePanelRunnable runs after the
        // usual 100 ms delay.
        setBackButtonListener(() -> this.context.sendBroadcast(new Intent("ACTION_COLLLAPERD")));
        lockBottomMain.setOnTouchListener(new LockMainTouchListener(this));
        // The pager's parent supplies the layout params, but attachToRoot is false; the view is
        // added to the pager by hand after the refresh.
        panelView = inflater.inflate(R.layout.layout_control_panel, (ViewGroup) slidePager.getParent(), false);
        panelController = new ControlPanel(context, panelView, slidePager);
        panelController.refresh();
        slidePager.addView(panelView);

        // TorchCallback exists from API 23; on older versions the field stays null and no callback
        // is registered.
        torchCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new TorchModeListener(this) : null;

        CameraManager mCameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mCameraManager.registerTorchCallback(torchCallback, null);

        // The check prevents duplicate entries; onDetachedFromWindow clears the whole list.
        if (!PanelRegistry.listeners.contains(this)) PanelRegistry.listeners.add(this);

        instance = this;

        slidingPanel.setSliderFadeColor(context.getResources().getColor(R.color.default_tile));
    }

    /**
     * From API 33, receivers must declare their export status, and RECEIVER_NOT_EXPORTED keeps
     * these app actions to broadcasts from this app; older versions use the two-argument form.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Paints the handle for the saved position as a rectangle with an 8 px radius on each corner
     * (four x,y pairs), filled with COLOR_PANEL or R.color.reds. A position outside 0 to 3 leaves
     * every handle unchanged.
     */
    public final void updatePanelColor() {
        int defaultColor = ContextCompat.getColor(context, R.color.reds);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        gd.setColor(this.prefStore.prefs.getInt("COLOR_PANEL", defaultColor));

        int position = prefStore.prefs.getInt("POSITION_PANEL", 1);

        if (position == 1) {
            leftHandleView.setImageDrawable(gd);
        } else if (position == 2) {
            rightHandleView.setImageDrawable(gd);
        } else if (position == 0) {
            bottomHandleView.setImageDrawable(gd);
        } else if (position == 3) {
            topHandleView.setImageDrawable(gd);
        }
    }

    /**
     * Hides the notification layout and close button, shows the controls, and after 200 ms lets
     * ShowControlsRunnable finish with the given flag. The shown view is saved under currently for
     * togglePanel.
     */
    public void showControls(boolean animate) {
        if (panelController.notificationLayout != null) {
            try {
                panelController.notificationLayout.animate().alpha(0f);
                panelController.notificationLayout.setVisibility(View.GONE);
                ControlPanel.closeLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        panelController.controlsPanel.animate().alpha(1f);
        panelController.controlsPanel.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new ShowControlsRunnable(this, animate), 200);

        prefStore.getEditor().putString("currently", StatusBar.Controls.name()).apply();
    }

    /**
     * Mirrors showControls, but also updates the clock and reloads notifications before
     * ShowNotificationsRunnable runs 200 ms later.
     */
    public void showNotifications(boolean animate) {
        if (panelController.controlsPanel != null) {
            panelController.controlsPanel.animate().alpha(0f);
            panelController.controlsPanel.setVisibility(View.GONE);
        }

        panelController.notificationLayout.animate().alpha(1f);
        panelController.notificationLayout.setVisibility(View.VISIBLE);
        // The close button appears only when NotificationAdapter holds at least one group.
        if (NotificationAdapter.notificationGroups.size() != 0)
            ControlPanel.closeLayout.setVisibility(View.VISIBLE);

        panelController.updateClock();
        panelController.notificationAdapter.refreshNotifications();
        new Handler().postDelayed(new ShowNotificationsRunnable(this, animate), 200);

        prefStore.getEditor().putString("currently", StatusBar.Notification.name()).apply();
    }

    /**
     * With animate true, it flips to the other view without animation: if currently is
     * Notification it shows the controls, otherwise the notifications, also when currently is
     * unset. With animate false and the panel closed, it opens the view named by set_priority
     * (controls by default), with animation.
     */
    public void togglePanel(boolean animate) {
        // a plain toggle is ignored while the panel is already expanded
        if (animate || !isExpanded) {
            if (animate) {
                String curState = prefStore.prefs.getString("currently", "");
                if (curState.equals(StatusBar.Notification.name())) {
                    showControls(false);
                } else {
                    showNotifications(false);
                }
            } else {
                String chosen = prefStore.prefs.getString("set_priority", StatusBar.Controls.name());
                if (chosen.equals(StatusBar.Notification.name())) {
                    showNotifications(true);
                } else {
                    showControls(true);
                }
            }
        }
    }
    
    /**
     * Undoes the constructor's registrations plus the controller's volume receiver, and clears the
     * whole PanelRegistry list, not just this entry.
     */
    @Override
    public void onDetachedFromWindow() {
        context.unregisterReceiver(collapseReceiver);
        context.unregisterReceiver(openReceiver);
        context.unregisterReceiver(torchReceiver);
        context.unregisterReceiver(screenReceiver);
        context.unregisterReceiver(panelController.volumeReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).unregisterTorchCallback(torchCallback);
        PanelRegistry.listeners.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds handle visibility and listeners from POSITION_PANEL, then moves the window to that
     * edge's layout params and repaints the handle. For example, position 3 shows the top frame,
     * gives the top handle an EdgeSettingsClickListener with 2 and a TopHandleTouchListener, and
     * applies topOverlayParams. A position outside 0 to 3 changes nothing, and with the floating
     * edge off the frames are hidden while the window keeps its layout.
     */
    public void refreshPosition() {
        int position = prefStore.prefs.getInt("POSITION_PANEL", 1);
        if (prefStore.prefs.getBoolean("sw_enable_floating_edge", false)) {
            if (position == 0) {
                bottomFlSileUp.setVisibility(View.VISIBLE);
                leftFlSileUp.setVisibility(View.INVISIBLE);
                rightFlSileUp.setVisibility(View.INVISIBLE);
                topFlSileUp.setVisibility(View.INVISIBLE);
                bottomHandleView.setOnClickListener(new EdgeSettingsClickListener(this, 1));
                bottomHandleView.setOnTouchListener(new BottomHandleTouchListener(this));
            } else if (position == 1) {
                showLeftHandle();
            } else if (position == 2) {
                showRightHandle();
            } else if (position == 3) {
                topFlSileUp.setVisibility(View.VISIBLE);
                bottomFlSileUp.setVisibility(View.INVISIBLE);
                leftFlSileUp.setVisibility(View.INVISIBLE);
                rightFlSileUp.setVisibility(View.INVISIBLE);
                topHandleView.setOnClickListener(new EdgeSettingsClickListener(this, 2));
                topHandleView.setOnTouchListener(new TopHandleTouchListener(this));
            }

            if (position == 0) {
                bottomHandleView.setVisibility(View.VISIBLE);
                windowManager.updateViewLayout(instance, OverlayLayoutParams.bottomOverlayParams(context));
            } else if (position == 1) {
                leftHandleView.setVisibility(View.VISIBLE);
                windowManager.updateViewLayout(instance, OverlayLayoutParams.leftEdgeParams(context));
            } else if (position == 2) {
                rightHandleView.setVisibility(View.VISIBLE);
                windowManager.updateViewLayout(instance, OverlayLayoutParams.rightEdgeParams(context));
            } else if (position == 3) {
                topHandleView.setVisibility(View.VISIBLE);
                windowManager.updateViewLayout(instance, OverlayLayoutParams.topOverlayParams(context));
            }
            updatePanelColor();
        } else {
            bottomFlSileUp.setVisibility(View.INVISIBLE);
            leftFlSileUp.setVisibility(View.INVISIBLE);
            rightFlSileUp.setVisibility(View.INVISIBLE);
            topFlSileUp.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * The bottom handle's width and the side handles' heights become dpToPixels(newSize) plus
     * newSize itself; if the conversion of the default 90 gives 180, they are 270 px. The bottom
     * handle also gets a bottom margin equal to the navigation bar height.
     */
    @Override
    public void resizeHandles(int newSize) 
    {
        FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bottomHandleView.getLayoutParams();
        bottomParams.width = new AppUtils().dpToPixels(newSize) + newSize;
        bottomParams.setMargins(0, 0, 0, new AppUtils().getNavigationBarHeight(context));
        bottomHandleView.setLayoutParams(bottomParams);

        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftHandleView.getLayoutParams();
        leftParams.height = new AppUtils().dpToPixels(newSize) + newSize;
        leftHandleView.setLayoutParams(leftParams);

        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) rightHandleView.getLayoutParams();
        rightParams.height = new AppUtils().dpToPixels(newSize) + newSize;
        rightHandleView.setLayoutParams(rightParams);

        invalidate();
    }

    /**
     * Gives the bottom, left and right handles one colour with a 15 dp corner radius, unlike the 8
     * px radius used by updatePanelColor.
     */
    @Override
    public void setHandleColor(int color)
    {
        applyHandleDrawable(color, bottomHandleView);
        applyHandleDrawable(color, leftHandleView);
        applyHandleDrawable(color, rightHandleView);
        invalidate();
    }

    /**
     * Only the left handle reacts here, by sending ACTION_OPEN; clicks on other views are ignored.
     */
    @Override
    public void onClick(View v)
    {
        if (v == leftHandleView) {
            context.sendBroadcast(new Intent("ACTION_OPEN"));
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
    
    /**
     * A new drawable is built on each call, so the handles never share one drawable instance.
     */
    @SuppressLint("WrongConstant")
    public final void applyHandleDrawable(int color, ImageView iv)
    {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setCornerRadius(new AppUtils().dpToPixels(15));
        gradient.setColor(color);
        iv.setImageDrawable(gradient);
    }
    
    /**
     * Makes the left frame the only visible one and wires the left handle for clicks
     * (EdgeSettingsClickListener with 1) and drags; showRightHandle does the same for the right
     * side.
     */
    public final void showLeftHandle()
    {
        leftFlSileUp.setVisibility(View.VISIBLE);
        bottomFlSileUp.setVisibility(View.INVISIBLE);
        rightFlSileUp.setVisibility(View.INVISIBLE);
        topFlSileUp.setVisibility(View.INVISIBLE);
        leftHandleView.setOnClickListener(new EdgeSettingsClickListener(this, 1));
        leftHandleView.setOnTouchListener(new LeftHandleTouchListener(this));
    }

    public final void showRightHandle()
    {
        rightFlSileUp.setVisibility(View.VISIBLE);
        bottomFlSileUp.setVisibility(View.INVISIBLE);
        leftFlSileUp.setVisibility(View.INVISIBLE);
        topFlSileUp.setVisibility(View.INVISIBLE);
        rightHandleView.setOnClickListener(new EdgeSettingsClickListener(this, 1));
        rightHandleView.setOnTouchListener(new RightHandleTouchListener(this));
    }
}
