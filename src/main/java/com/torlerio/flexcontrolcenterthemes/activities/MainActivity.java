/*
 * Sets up the main screen. It reads saved preferences to mark which panel has priority and whether
 * the floating edge and control panel toggles are on. It then starts background services when the
 * control panel flag is set. Each clickable area is handed to a separate listener object that
 * receives this activity, and the public fields are the state those listeners can reach.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.enums.StatusBar;
import com.torlerio.flexcontrolcenterthemes.services.ForegroundService;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;
import com.torlerio.flexcontrolcenterthemes.services.ServiceCheckSonyPhone;

import androidx.core.content.ContextCompat;

import app.listeners.SettingsActionClickListener;
import app.listeners.FloatingEdgeToggleListener;
import app.listeners.MainShareClickListener;
import app.listeners.MainAppSettingsListener;
import app.listeners.ActionClickListener;
import app.listeners.ActionClickListener2;
import app.listeners.SettingsClickListener;

import app.overlay.ControlPrefStore;

import app.panel.NativeAdLoader;

//MainActivity is the core activity of the app

public class MainActivity extends AppCompatActivity {

    public ImageView floatingEdgeButton, controlPanelButton, openMenuButton;
    /**
     * Both flags are loaded from preferences in onCreate and default to false when nothing is
     * stored.
     */
    public boolean floatingEdgeEnabled = false, statsPanelEnabled = false;
    public LinearLayout floatingSettingLayout;
    public LinearLayout centerLayout, controlsLayout, notificationLayout, controlSettingLayout;
    public ControlPrefStore prefs;
    public ImageView panel1Icon, panel2Icon, controlsIcon, notiIcon;
    public MainActivity activity;
    /**
     * Intent for MyAccessibilityService, built once and started in onCreate when the control panel
     * flag is on.
     */
    public Intent serviceIntent;
    public long lastTimestamp = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = MainActivity.this;

        // Initialize UI components
        serviceIntent = new Intent(activity, MyAccessibilityService.class);
        prefs = new ControlPrefStore(activity);
        controlSettingLayout = findViewById(R.id.control_setting);
        openMenuButton = findViewById(R.id.open_menus);
        floatingSettingLayout = findViewById(R.id.floating_setting);
        controlsIcon = findViewById(R.id.iv_controls);
        controlsLayout = findViewById(R.id.lay_controls);
        notiIcon = findViewById(R.id.iv_noti);
        centerLayout = findViewById(R.id.center_lay);
        notificationLayout = findViewById(R.id.lay_notification);
        floatingEdgeButton = findViewById(R.id.floating_edge);
        controlPanelButton = findViewById(R.id.control_panel);
        panel1Icon = findViewById(R.id.pan1);
        panel2Icon = findViewById(R.id.pan2);

        // Set up a large native ad or a small banner
        if (FlexControl.getAdmob3Counter() == 1) {
            NativeAdLoader.showNativeBannerAlt(this, findViewById(R.id.framLarge), findViewById(R.id.rlNative), 1);
        } else {
            NativeAdLoader.showNativeBanner(this, findViewById(R.id.framSmall), findViewById(R.id.rlBanner), 1);
        }

        // Set up priority panel icons
        if (prefs.prefs.getString("set_priority", StatusBar.Controls.name()).equals(StatusBar.Controls.name())) {
            controlsIcon.setSelected(true);
            notiIcon.setSelected(false);
            panel2Icon.setColorFilter(ContextCompat.getColor(activity, R.color.appColor));
        } else {
            notiIcon.setSelected(true);
            controlsIcon.setSelected(false);
            panel1Icon.setColorFilter(ContextCompat.getColor(activity, R.color.appColor));
        }

        // Set up UI interaction listeners
        controlsLayout.setOnClickListener(new ActionClickListener(this,1));
        notificationLayout.setOnClickListener(new SettingsClickListener(this,1));
        floatingSettingLayout.setOnClickListener(new SettingsActionClickListener(this,1));
        controlSettingLayout.setOnClickListener(new MainShareClickListener(this,0));
        openMenuButton.setOnClickListener(new MainAppSettingsListener(this));

        // Load saved preferences for UI components
        statsPanelEnabled = prefs.prefs.getBoolean("STATS_ENABLE_PANEL", false);
        floatingEdgeEnabled = prefs.prefs.getBoolean("sw_enable_floating_edge", false);
        // The toggles show the saved state through setSelected and do not start or stop anything
        // themselves.
        floatingEdgeButton.setSelected(floatingEdgeEnabled);
        controlPanelButton.setSelected(statsPanelEnabled);

        // Start services if enabled
        if (statsPanelEnabled) {
            startService(serviceIntent);
            // The manufacturer check is an exact, case-sensitive match, so only the value "Sony"
            // starts the extra service.
            if (Build.MANUFACTURER.equals("Sony")) {
                Intent sonyIntent = new Intent(activity, ServiceCheckSonyPhone.class);
                startService(sonyIntent);
            }
            // The foreground service is started after the accessibility and Sony checks, whatever
            // the manufacturer.
            Intent foregroundServiceIntent = new Intent(activity, ForegroundService.class);
            startService(foregroundServiceIntent);
        }

        // Toggle listeners are attached after the saved state is applied, so they start from the
        // loaded flag values.
        floatingEdgeButton.setOnClickListener(new FloatingEdgeToggleListener(this,1));
        controlPanelButton.setOnClickListener(new ActionClickListener2(this,1));
    }
}
