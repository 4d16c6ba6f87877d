/*
 * When the system connects the service, it sets instance, registers for STOP and
 * UPDATE_POSITION_PANEL, and rebuilds the overlay if the stored flag says it was on. setupPanel
 * adds the popup and then the mainBar strip to the WindowManager, and removePanel takes both out;
 * a non-null popup marks the overlay as present. onDestroy undoes all of this only for the current
 * instance.
 */
package com.torlerio.flexcontrolcenterthemes.services;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import com.torlerio.flexcontrolcenterthemes.R;

import app.overlay.ControlPrefStore;
import app.overlay.OverlayLayoutParams;
import app.panel.PopupControlView;
import app.panel.TopHandleTouchListener;

/**
 * Owns the control-centre overlay: the panel with its edge handle, and mainBar, the strip over the
 * status bar that a swipe down or a tap opens the panel from. Accessibility overlays need this
 * service's window token, so instance is set only once the system has connected the service.
 * "STOP" removes the overlay and "UPDATE_POSITION_PANEL" moves the handle to the stored position.
 */
public class MyAccessibilityService extends AccessibilityService {
    /**
     * Set in onServiceConnected and cleared in onDestroy only when it still refers to this object.
     */
    public static MyAccessibilityService instance;
    public LinearLayout mainBar;
    public PopupControlView popup;
    public WindowManager windowManager;

    public final BroadcastReceiver panelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The only other registered action is UPDATE_POSITION_PANEL; it is acted on only while
            // the overlay exists.
            if ("STOP".equals(intent.getAction())) {
                removePanel();
            } else if (popup != null) {
                PopupControlView.instance.refreshPosition();
            }
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        IntentFilter filter = new IntentFilter("STOP");
        filter.addAction("UPDATE_POSITION_PANEL");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(panelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(panelReceiver, filter);
        }
        // After a reboot or a re-bind the control centre comes back if it was left on.
        if (new ControlPrefStore(this).prefs.getBoolean("STATS_ENABLE_PANEL", false)) {
            setupPanel();
        }
    }

    /**
     * Adds the overlay (once) with the window params of the stored handle position.
     */
    public void setupPanel() {
        // Adding the views a second time would put two overlays on screen; the non-null popup
        // means they are already there.
        if (popup != null) {
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A service has no theme of its own; the panel's layouts use the app theme's attributes.
        popup = new PopupControlView(new ContextThemeWrapper(this, R.style.AppTheme), windowManager);
        // The handle's window params come from the stored position, and the popup is attached
        // before refreshPosition runs on it.
        windowManager.addView(popup, OverlayLayoutParams.edgeParams(this,
                new ControlPrefStore(this).prefs.getInt("POSITION_PANEL", 1)));
        popup.refreshPosition();

        mainBar = new LinearLayout(this);
        // The strip reuses the top handle's gestures, so a tap or a downward swipe calls
        // togglePanel(false) on the popup.
        mainBar.setOnTouchListener(new TopHandleTouchListener(popup));
        windowManager.addView(mainBar, OverlayLayoutParams.topOverlayParams(this));
    }

    public void removePanel() {
        // Both views are removed together and the fields cleared, so setupPanel can add them
        // again; with no overlay this does nothing.
        if (popup != null) {
            windowManager.removeView(popup);
            windowManager.removeView(mainBar);
            popup = null;
            mainBar = null;
        }
    }

    /**
     * Closes the notification shade and quick settings.
     */
    public void closeSystemDialogs() {
        // GLOBAL_ACTION_DISMISS_NOTIFICATION_SHADE exists from API 31. From that level, apps may
        // no longer send ACTION_CLOSE_SYSTEM_DIALOGS, which is only used below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            performGlobalAction(GLOBAL_ACTION_DISMISS_NOTIFICATION_SHADE);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // instance is set together with the receiver registration, so this check also ensures
        // there is a registration to undo. A stale service destroyed after a newer one has
        // connected leaves the newer overlay alone.
        if (instance == this) {
            removePanel();
            unregisterReceiver(panelReceiver);
            instance = null;
        }
        super.onDestroy();
    }
}
