/*
 * Settings screen for the control panel. onCreate sets two toggle icons' selected state from
 * stored booleans, loads a native ad and gives each row a listener built from this activity and an
 * index. The activity is also the color picker's callback, so a chosen color is stored as the
 * solid background and the wallpaper type is switched to Solid. All preference reads and writes go
 * through one lazily created ControlPrefStore returned by getSettings. When the stored panel flag
 * is on, the running ControlPanel instance is told to reload its wallpaper.
 */
package com.torlerio.flexcontrolcenterthemes.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import controls.ShowOnLockClickListener
import app.listeners.ActionClickListener2
import app.listeners.ActiveTileColorClickListener
import app.listeners.ColorPickerClickListener
import app.listeners.ControlActionClickListener
import app.listeners.FloatingEdgeToggleListener
import app.listeners.SettingsClickListener3
import app.overlay.ControlPrefStore
import app.panel.ControlPanel
import app.panel.NativeAdLoader
import com.torlerio.flexcontrolcenterthemes.R
import com.torlerio.flexcontrolcenterthemes.enums.WallpaperType
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener

class ControlSettingsActivity : AppCompatActivity(), ColorPickerDialogListener {
    val activity by lazy { this }
    val addControlsView by lazy { this.findViewById<LinearLayout>(R.id.add_controls) }
    val tileColorView by lazy { this.findViewById<LinearLayout>(R.id.tile_color) }
    val previewControlsView by lazy { this.findViewById<LinearLayout>(R.id.preview_controls) }
    val selectShowView by lazy { this.findViewById<LinearLayout>(R.id.select_show) }
    val backgroundTypeView by lazy { this.findViewById<LinearLayout>(R.id.background_type) }
    val showLockView by lazy { this.findViewById<LinearLayout>(R.id.show_lock) }
    val showOnLockView by lazy { this.findViewById<ImageView>(R.id.show_on_lock) }

    val backPressedView by lazy { this.findViewById<ImageView>(R.id.back_pressed) }
    val secondPanelView by lazy { this.findViewById<ImageView>(R.id.second_panel) }
    /**
     * Created on first use and kept for the activity's life, so every getSettings call returns the
     * same store.
     */
    private val prefsHelper by lazy { ControlPrefStore(this) }


    /**
     * ColorPickerDialogListener requires this method. Closing the picker saves nothing here.
     */
    override fun onDialogDismissed(position: Int) {}

    /**
     * The position argument is ignored, so any picker result becomes the solid color.
     */
    override fun onColorSelected(position: Int, newColor: Int) {
        getSettings().editor.putInt("solid_color", newColor).apply()
        getSettings().editor.putString("wallpaper_type", WallpaperType.Solid.name)
            .apply()

        // Refresh the running panel so it picks up the new solid background
        if (getSettings().prefs.getBoolean("STATS_ENABLE_PANEL", false)) {
            // When ControlPanel.instance is null, the ?. call skips the reload. Any exception from
            // reloading is printed and swallowed, so the stored color and type stay saved.
            try {
                ControlPanel.instance?.loadWallpaper()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_control_settings)

        backPressedView.setOnClickListener(FloatingEdgeToggleListener(activity, 0))
        secondPanelView.isSelected = getSettings().prefs.getBoolean("second_panel", true)
        showOnLockView.isSelected = getSettings().prefs.getBoolean("on_lock_Screen", true)
        addControlsView.setOnClickListener(ActionClickListener2(activity, 0))

        NativeAdLoader.showNativeBanner(
            activity,
            findViewById(R.id.framSmall),
            findViewById(R.id.rlBanner),
            1
        )


        tileColorView.setOnClickListener(ColorPickerClickListener(activity, 0))

        previewControlsView.setOnClickListener(ActiveTileColorClickListener(activity, 0))

        selectShowView.setOnClickListener(SettingsClickListener3(activity, 0))

        // This lock-screen row is the only listener here built with index 1. Every other listener
        // gets 0.
        showLockView.setOnClickListener(ShowOnLockClickListener(activity, 1))

        backgroundTypeView.setOnClickListener(ControlActionClickListener(activity, 0))
    }


    fun getSettings(): ControlPrefStore {
        return prefsHelper

    }


}
