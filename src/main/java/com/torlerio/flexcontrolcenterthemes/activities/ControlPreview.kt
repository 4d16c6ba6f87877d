/*
 * Renders a static preview of a control panel styled with colors saved in the ControlPrefStore
 * preferences. onCreate inflates the layout, then reads one preference key per element group to
 * tint tile backgrounds, tile icons, the two sliders and the text labels, falling back to a
 * bundled color resource when a key is absent. It then chooses a wallpaper mode from the stored
 * type name: the solid mode fills a plain view with a color, and every other mode decodes a
 * bitmap, scales it, blurs it and shows it in the image view. All view fields are lazy, so they
 * are only looked up after setContentView has run.
 */
package com.torlerio.flexcontrolcenterthemes.activities

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.overlay.AppUtils
import app.overlay.ControlPrefStore
import com.torlerio.flexcontrolcenterthemes.R
import com.torlerio.flexcontrolcenterthemes.customview.BoxedVertical
import com.torlerio.flexcontrolcenterthemes.enums.WallpaperType

class ControlPreview : AppCompatActivity() {

    /**
     * Alias for the activity, used as the Context for preference access, color lookups and
     * blurring.
     */
    private val activity by lazy { this@ControlPreview }
    /**
     * Built on first use with the activity as context; every color and wallpaper setting in
     * onCreate is read through its prefs.
     */
    private val sharedPref by lazy { ControlPrefStore(activity) }
    /**
     * The image view and solidWallpaper below are shown one at a time: solid mode hides the image,
     * and the Image and Device modes hide the solid view.
     */
    private val wallpaperBg by lazy { findViewById<ImageView>(R.id.wallpaperbg) }
    private val solidWallpaper by lazy { findViewById<View>(R.id.solidWallpaper) }

    /**
     * Tile containers. Only their background tint is changed; most share the "inactive" color, and
     * a few have their own keys.
     */
    private val mobileNetLay by lazy { findViewById<LinearLayout>(R.id.mobilenetwork_linear_lay) }
    private val wifiLay by lazy { findViewById<LinearLayout>(R.id.wifilinear_lay) }
    private val bluetooth by lazy { findViewById<LinearLayout>(R.id.bluetuthlinear_lay) }
    private val torchLay by lazy { findViewById<LinearLayout>(R.id.lnl_pager_control_flash) }
    private val aeroplane by lazy { findViewById<LinearLayout>(R.id.ln_aeroplane) }
    private val gps by lazy { findViewById<LinearLayout>(R.id.lnl_gps) }
    private val appSetting by lazy { findViewById<LinearLayout>(R.id.lnl_app_setting) }
    private val rotate by lazy { findViewById<LinearLayout>(R.id.ln_rotate) }
    private val sound by lazy { findViewById<LinearLayout>(R.id.lnl_pager_control_sound) }

    private val hotspots by lazy { findViewById<LinearLayout>(R.id.ln_hotspot_m) }
    /**
     * Tile icons. Each one is tinted with the single "tile_icon_color" value.
     */
    private val ivNetwork by lazy { findViewById<ImageView>(R.id.iv_mobile_network) }

    private val ivWifi by lazy { findViewById<ImageView>(R.id.iv_pager_control_wifi) }
    private val ivBluetooth by lazy { findViewById<ImageView>(R.id.iv_pager_control_bluetooth) }
    private val ivFlash by lazy { findViewById<ImageView>(R.id.iv_pager_control_flash) }
    private val ivMute by lazy { findViewById<ImageView>(R.id.iv_pager_control_sound) }
    private val ivFlight by lazy { findViewById<ImageView>(R.id.iv_aeroplane) }
    private val ivRotate by lazy { findViewById<ImageView>(R.id.iv_pager_control_rotate) }
    private val ivSetting by lazy { findViewById<ImageView>(R.id.iv_setting) }
    private val ivHotspot by lazy { findViewById<ImageView>(R.id.iv_hotspot_m) }
    private val ivGps by lazy { findViewById<ImageView>(R.id.iv_gps) }
    private val ivCSetting by lazy { findViewById<ImageView>(R.id.iv_pager_control_setting) }
    private val ivEdit by lazy { findViewById<ImageView>(R.id.iv_pager_control_editor) }
    /**
     * Ten labels plus cTv below. Each gets the "text_color" value and a marquee setup.
     */
    private val tvD1 by lazy { findViewById<TextView>(R.id.digs_1) }
    private val tvD2 by lazy { findViewById<TextView>(R.id.digs_2) }
    private val tvD3 by lazy { findViewById<TextView>(R.id.digs_3) }
    private val tvD4 by lazy { findViewById<TextView>(R.id.digs_4) }
    private val tvD5 by lazy { findViewById<TextView>(R.id.digs_5) }
    private val tvD6 by lazy { findViewById<TextView>(R.id.digs_6) }
    private val tvD7 by lazy { findViewById<TextView>(R.id.digs_7) }
    private val tvD8 by lazy { findViewById<TextView>(R.id.digs_8) }
    private val tvD9 by lazy { findViewById<TextView>(R.id.digs_9) }
    private val tvD10 by lazy { findViewById<TextView>(R.id.digs_10) }
    private val cTv by lazy { findViewById<TextView>(R.id.control_tv) }

    /**
     * Custom vertical sliders. Only their progress color is set here.
     */
    private val brightness by lazy { findViewById<BoxedVertical>(R.id.seek_pager_control_brightness) }
    private val volume by lazy { findViewById<BoxedVertical>(R.id.seek_pager_control_volume) }

    /**
     * Applies all styling in one pass and returns. Nothing is re-read later, so the preview
     * reflects the preferences as they stood when the activity was created.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must come before the first read of any lazy view field. Each lookup runs once, on first
        // access, and its result is cached.
        setContentView(R.layout.activity_preview_controls)

        // Wi-Fi, Bluetooth, sound, aeroplane, settings, hotspot and GPS tiles all read "inactive"
        // with default_tile as fallback, so changing that one key restyles all seven.
        wifiLay.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("inactive", ContextCompat.getColor(activity, R.color.default_tile)))

        // Mobile data and torch each have their own key, so they can differ from the inactive
        // tiles.
        mobileNetLay.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("data_tile", ContextCompat.getColor(activity, R.color.default_data)))

        torchLay.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("torch_tile", ContextCompat.getColor(activity, R.color.default_torch)))

        bluetooth.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("inactive", ContextCompat.getColor(activity, R.color.default_tile)))

        sound.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("inactive", ContextCompat.getColor(activity, R.color.default_tile)))

        aeroplane.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("inactive", ContextCompat.getColor(activity, R.color.default_tile)))

        appSetting.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("inactive", ContextCompat.getColor(activity, R.color.default_tile)))

        hotspots.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("inactive", ContextCompat.getColor(activity, R.color.default_tile)))

        gps.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("inactive", ContextCompat.getColor(activity, R.color.default_tile)))

        // Rotate alone reads "active_tile", so the preview shows one tile in the switched-on color
        // next to the inactive ones.
        rotate.backgroundTintList = ColorStateList.valueOf(sharedPref.prefs.getInt("active_tile", ContextCompat.getColor(activity, R.color.default_active)))

        // All twelve icon tints use "tile_icon_color" and default to white when the key has never
        // been written.
        ivNetwork.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivHotspot.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivWifi.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivBluetooth.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivFlash.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivMute.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivFlight.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivRotate.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivSetting.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivGps.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivCSetting.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        ivEdit.setColorFilter(sharedPref.prefs.getInt("tile_icon_color", ContextCompat.getColor(activity, R.color.white)))

        // Both sliders read the same "brightness_slider" key, so the volume slider always matches
        // the brightness slider's color.
        brightness.setProgressColor(sharedPref.prefs.getInt("brightness_slider", ContextCompat.getColor(activity, R.color.white)))

        volume.setProgressColor(sharedPref.prefs.getInt("brightness_slider", ContextCompat.getColor(activity, R.color.white)))

        // Each label gets the same three steps. Setting isSelected to true is what lets a TextView
        // marquee scroll, and MARQUEE makes overlong text scroll instead of being cut off.
        tvD1.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD1.isSelected = true
        tvD1.ellipsize = TextUtils.TruncateAt.MARQUEE

        tvD2.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD2.isSelected = true
        tvD2.ellipsize = TextUtils.TruncateAt.MARQUEE

        tvD3.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD3.isSelected = true
        tvD3.ellipsize = TextUtils.TruncateAt.MARQUEE

        tvD4.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD4.isSelected = true
        tvD4.ellipsize = TextUtils.TruncateAt.MARQUEE

        tvD5.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD5.isSelected = true
        tvD5.ellipsize = TextUtils.TruncateAt.MARQUEE

        tvD6.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD6.isSelected = true
        tvD6.ellipsize = TextUtils.TruncateAt.MARQUEE

        tvD7.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD7.isSelected = true
        tvD7.ellipsize = TextUtils.TruncateAt.MARQUEE

        tvD8.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD8.isSelected = true
        tvD8.ellipsize = TextUtils.TruncateAt.MARQUEE

        tvD9.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD9.isSelected = true
        tvD9.ellipsize = TextUtils.TruncateAt.MARQUEE

        tvD10.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        tvD10.isSelected = true
        tvD10.ellipsize = TextUtils.TruncateAt.MARQUEE

        // The control label is styled the same way as the ten numbered labels.
        cTv.setTextColor(sharedPref.prefs.getInt("text_color", ContextCompat.getColor(activity, R.color.white)))
        cTv.isSelected = true
        cTv.ellipsize = TextUtils.TruncateAt.MARQUEE

        // Compared against enum constant names. A missing key yields "", which matches no name and
        // so falls through to the bundled wallpaper.
        val wallpaperType = sharedPref.prefs.getString("wallpaper_type", "")

        // Any exception from decoding, scaling or blurring is caught here. In that case no bitmap
        // is set, and the image view keeps whatever the layout gave it.
        try {
            // Every branch except Solid must yield a Bitmap. Solid leaves onCreate early, so it
            // never produces one.
            val bitmap: Bitmap = when (wallpaperType) {
                WallpaperType.Image.name -> {
                    wallpaperBg.visibility = View.VISIBLE
                    solidWallpaper.visibility = View.GONE
                    val customPath = sharedPref.prefs.getString("wallpaper_custom", "")

                    // An empty path means no custom image was chosen, so the bundled wallpaper is
                    // used, as it is for a file that is gone or cannot be decoded.
                    val wallpaper = if (customPath != "") {
                        BitmapFactory.decodeFile(customPath) ?: BitmapFactory.decodeResource(resources, R.drawable.wallpaper)
                    } else {
                        BitmapFactory.decodeResource(resources, R.drawable.wallpaper)
                    }
                    // The bitmap is first scaled through a new AppUtils instance with the argument
                    // 500. The result is then blurred, and that blurred bitmap is what gets
                    // displayed.
                    AppUtils.blurBitmap(activity, AppUtils().scaleBitmap(wallpaper, 500))
                }
                WallpaperType.Solid.name -> {
                    wallpaperBg.visibility = View.GONE
                    solidWallpaper.visibility = View.VISIBLE
                    val solid = sharedPref.prefs.getInt("solid_color", ContextCompat.getColor(activity, R.color.black))
                    solidWallpaper.setBackgroundColor(solid)
                    // Returns from onCreate itself, not just the when, which skips setImageBitmap.
                    // This is safe only because solid styling is the last step.
                    return
                }
                // Reads the same "wallpaper_custom" path as the Image case, so the two modes show
                // the same picture whenever a path is stored.
                WallpaperType.Device.name -> {
                    wallpaperBg.visibility = View.VISIBLE
                    solidWallpaper.visibility = View.GONE
                    val customPath = sharedPref.prefs.getString("wallpaper_custom", "")

                    // Same fallback rule as the Image case: a null or empty path, or a file that
                    // cannot be decoded, uses the bundled wallpaper.
                    val wallpaper = if (customPath?.isNotEmpty() == true) {
                        BitmapFactory.decodeFile(customPath) ?: BitmapFactory.decodeResource(resources, R.drawable.wallpaper)
                    } else {
                        BitmapFactory.decodeResource(resources, R.drawable.wallpaper)
                    }
                    AppUtils.blurBitmap(activity, AppUtils().scaleBitmap(wallpaper, 500))
                }
                else -> {
                    // Unknown or missing type: the bundled wallpaper is used. The visibility of
                    // both wallpaper views is left as the layout set it.
                    val wallpaper = BitmapFactory.decodeResource(resources, R.drawable.wallpaper)
                    AppUtils.blurBitmap(activity, AppUtils().scaleBitmap(wallpaper, 500))
                }
            }
            // Reached only by the three bitmap branches.
            wallpaperBg.setImageBitmap(bitmap)
        } catch (e: Exception) {
            // The error is only logged; the activity stays open with the colors already applied.
            e.printStackTrace()
        }
    }
}
