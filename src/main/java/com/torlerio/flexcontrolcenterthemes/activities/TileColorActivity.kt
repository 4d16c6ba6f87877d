/*
 * Lets the user choose colours for parts of a control panel preview and keeps them in a preference
 * store. onCreate inflates the layout, tints each preview view from its stored colour or a
 * resource default, shows one of two ad layouts and attaches a click listener to each option row.
 * When the colour picker returns a result, onColorSelected writes it under the key chosen by
 * selectedIndex, and applyTileColors re-reads every key to retint the previews. The same eight
 * keys and defaults appear in both onCreate and applyTileColors, so a key or default must be
 * changed in both places.
 */
package com.torlerio.flexcontrolcenterthemes.activities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.torlerio.flexcontrolcenterthemes.R
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl

import controls.SliderClickListener
import app.listeners.ActionClickListener2
import app.listeners.ActiveTileColorClickListener
import app.listeners.ColorPickerClickListener
import app.listeners.ControlActionClickListener
import app.listeners.DataColorClickListener
import app.listeners.NotificationAccessClickListener
import app.listeners.SettingsClickListener3
import app.listeners.TileIconColorClickListener
import app.listeners.TorchColorClickListener

import app.overlay.ControlPrefStore

import app.panel.ControlPanel
import app.panel.NativeAdLoader

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener

import androidx.core.content.ContextCompat

class TileColorActivity : AppCompatActivity(), ColorPickerDialogListener {


    /**
     * Resolves to this same instance and serves as the Context for the preference store and colour
     * resource lookups.
     */
    val activityRef: TileColorActivity by lazy { this }

    /**
     * Each view property is looked up on first use and then cached for the activity's life, so
     * none may be read before setContentView runs in onCreate.
     */
    private val imgBack: android.widget.ImageView by lazy {
        findViewById<ImageView>(R.id.back_pressed)
    }

    /**
     * Reads go through its prefs field and writes go through getEditor. It is built on first use,
     * once the activity already has a context.
     */
    val prefs: ControlPrefStore by lazy { ControlPrefStore(activityRef) }

    private val tileBg: android.view.View by lazy {
        findViewById<View>(R.id.bg_tile_view)
    }

    private val activeTileBg: android.view.View by lazy {
        findViewById<View>(R.id.active_tile_view)
    }

    private val tileIcon: android.view.View by lazy {
        findViewById<View>(R.id.tile_icon_view)
    }

    private val textBg: android.view.View by lazy {
        findViewById<View>(R.id.text_tile_view)
    }

    private val sliderBg: android.view.View by lazy {
        findViewById<View>(R.id.seekview)
    }

    private val notificationBg: android.view.View by lazy {
        findViewById<View>(R.id.notification_view)
    }

    private val dataView: android.view.View by lazy {
        findViewById<View>(R.id.data_tile_view)
    }

    private val torchView: android.view.View by lazy {
        findViewById<View>(R.id.torch_tile_view)
    }

    private val resetAll: android.widget.LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.reset_all_color)
    }

    /**
     * This row itself receives the notification colour tint, while the click listener for that
     * colour is attached to notificationBg instead.
     */
    private val notificationColor: android.widget.LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.notification)
    }

    private val torchTile: android.widget.LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.torch_tile)
    }

    private val mobileData: android.widget.LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.mobile_data_tile)
    }

    private val slider: android.widget.LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.brightness)
    }

    private val txtColor: android.widget.LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.text_color)
    }

    private val tileIconColor: android.widget.LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.tile_icon_lay)
    }

    private val active: android.widget.LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.active_tile)
    }

    private val inactive: android.widget.LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.bg_tile)
    }

    // Colour slot that the next picker result is saved to.
    @JvmField var selectedIndex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lazy view property is read, because each lookup searches this
        // layout.
        setContentView(R.layout.activity_tile_color)

        imgBack.setOnClickListener(
            ActionClickListener2(
                this,
                2
            )
        )

        // Each preview starts with its stored colour and falls back to a colour resource when the
        // key was never written. For example, with no "inactive" entry the tile shows
        // R.color.default_tile.
        tileBg.backgroundTintList = android.content.res.ColorStateList.valueOf(
            prefs.prefs.getInt(
                "inactive",
                ContextCompat.getColor(activityRef, R.color.default_tile)
            )
        )
        activeTileBg.backgroundTintList = android.content.res.ColorStateList.valueOf(
            prefs.prefs.getInt(
                "active_tile",
                ContextCompat.getColor(activityRef, R.color.default_active)
            )
        )
        torchView.backgroundTintList = android.content.res.ColorStateList.valueOf(
            prefs.prefs.getInt(
                "torch_tile",
                ContextCompat.getColor(activityRef, R.color.default_torch)
            )
        )
        dataView.backgroundTintList = android.content.res.ColorStateList.valueOf(
            prefs.prefs.getInt(
                "data_tile",
                ContextCompat.getColor(activityRef, R.color.default_data)
            )
        )
        // The icon preview is tinted through its background drawable rather than a tint list,
        // which is the same call applyTileColors uses for it.
        tileIcon.background.setTint(
            prefs.prefs.getInt(
                "tile_icon_color",
                ContextCompat.getColor(activityRef, R.color.white)
            )
        )

        textBg.backgroundTintList = android.content.res.ColorStateList.valueOf(
            prefs.prefs.getInt(
                "text_color",
                ContextCompat.getColor(activityRef, R.color.white)
            )
        )

        sliderBg.backgroundTintList = android.content.res.ColorStateList.valueOf(
            prefs.prefs.getInt(
                "brightness_slider",
                ContextCompat.getColor(activityRef, R.color.white)
            )
        )

        notificationColor.backgroundTintList = android.content.res.ColorStateList.valueOf(
            prefs.prefs.getInt(
                "notification_color",
                ContextCompat.getColor(activityRef, R.color.white)
            )
        )


        // Only a counter value of exactly 1 selects the large native layout; any other value,
        // including 0, uses the small banner frame.
        if (FlexControl.getAdmob3Counter() == 1) {
            NativeAdLoader.showNativeBannerAlt(
                this,
                findViewById<FrameLayout>(R.id.framLarge),
                findViewById<RelativeLayout>(R.id.rlNative),
                1
            )
        } else {
            NativeAdLoader.showNativeBanner(
                this,
                findViewById<FrameLayout>(R.id.framSmall),
                findViewById<RelativeLayout>(R.id.rlBanner),
                1
            )
        }

        // Each option row gets its own listener, built with this activity and a small integer, and
        // any colour picked afterwards arrives in onColorSelected.
        inactive.setOnClickListener(
            ColorPickerClickListener(
                this,
                1
            )
        )

        active.setOnClickListener(
            ActiveTileColorClickListener(
                this,
                1
            )
        )

        txtColor.setOnClickListener(
            SettingsClickListener3(
                this,
                2
            )
        )

        slider.setOnClickListener(
            SliderClickListener(
                this,
                2
            )
        )

        notificationBg.setOnClickListener(
            ControlActionClickListener(
                this,
                2
            )
        )

        tileIconColor.setOnClickListener(
            TileIconColorClickListener(
                this,
                1
            )
        )

        torchTile.setOnClickListener(
            TorchColorClickListener(
                this,
                1
            )
        )

        mobileData.setOnClickListener(
            DataColorClickListener(
                this,
                1
            )
        )

        resetAll.setOnClickListener(
            NotificationAccessClickListener(
                this,
                1
            )
        )


    }

    /**
     * Closing the picker changes nothing, because each colour is already saved and applied in
     * onColorSelected.
     */
    override fun onDialogDismissed(dialogId: Int) {}

    /**
     * pickerId is ignored, and the destination key comes only from selectedIndex. For example,
     * with selectedIndex 3 a picked colour is stored as "brightness_slider". An index outside 0 to
     * 7 stores nothing, but the previews are still refreshed.
     */
    override fun onColorSelected(pickerId: Int, color: Int) {
        when (selectedIndex) {
            0 -> {
                // With a SharedPreferences editor, apply() writes to disk in the background but
                // updates the in-memory values at once, so the reads in applyTileColors already
                // see the new colour.
                prefs.getEditor().putInt("inactive", color).apply()
            }

            1 -> {
                prefs.getEditor().putInt("active_tile", color).apply()
            }

            2 -> {
                prefs.getEditor().putInt("text_color", color).apply()
            }

            3 -> {
                prefs.getEditor().putInt("brightness_slider", color).apply()
            }

            4 -> {
                prefs.getEditor().putInt("notification_color", color).apply()
            }

            5 -> {
                prefs.getEditor().putInt("tile_icon_color", color).apply()
            }

            6 -> {
                prefs.getEditor().putInt("torch_tile", color).apply()
            }

            7 -> {
                prefs.getEditor().putInt("data_tile", color).apply()
            }
        }
        // Runs after every result, so all eight previews are retinted, not only the one that just
        // changed.
        applyTileColors()
    }

    /**
     * Reapplies every stored colour using the same keys and fallbacks as onCreate. If a fallback
     * changed in one place but not the other, an unset preview would switch colour the first time
     * any colour is picked.
     */
    fun applyTileColors() {
        tileBg.background.setTint(
            prefs.prefs.getInt(
                "inactive",
                ContextCompat.getColor(activityRef, R.color.default_tile)
            )
        )
        activeTileBg.background.setTint(
            prefs.prefs.getInt(
                "active_tile",
                ContextCompat.getColor(activityRef, R.color.default_active)
            )
        )
        textBg.background.setTint(
            prefs.prefs.getInt(
                "text_color",
                ContextCompat.getColor(activityRef, R.color.white)
            )
        )
        sliderBg.background.setTint(
            prefs.prefs.getInt(
                "brightness_slider",
                ContextCompat.getColor(activityRef, R.color.white)
            )
        )
        notificationColor.background.setTint(
            prefs.prefs.getInt(
                "notification_color",
                ContextCompat.getColor(activityRef, R.color.white)
            )
        )
        tileIcon.background.setTint(
            prefs.prefs.getInt(
                "tile_icon_color",
                ContextCompat.getColor(activityRef, R.color.white)
            )
        )
        torchView.background.setTint(
            prefs.prefs.getInt(
                "torch_tile",
                ContextCompat.getColor(activityRef, R.color.default_torch)
            )
        )
        dataView.background.setTint(
            prefs.prefs.getInt(
                "data_tile",
                ContextCompat.getColor(activityRef, R.color.default_data)
            )
        )
        // The live panel is refreshed only when this flag is stored as true; a missing flag counts
        // as false.
        if (prefs.prefs.getBoolean("STATS_ENABLE_PANEL", false)) {
            // When instance is null, nothing happens. Any exception from refresh is printed and
            // swallowed, so the saved colour and the retinted previews stay in place.
            try { ControlPanel.instance?.refresh() } catch (e: Exception) { e.printStackTrace() }
        }
    }
}
