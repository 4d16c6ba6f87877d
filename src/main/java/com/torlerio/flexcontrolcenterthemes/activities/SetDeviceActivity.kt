/*
 * Shows the device's current wallpaper as a rounded preview and lets the done button pass that
 * bitmap to ClearWallpaperListener. onCreate sets the layout, wires the back button and loads the
 * banner. Only then does it check storage permission and read the wallpaper, so an early return
 * still leaves navigation and the ad in place.
 */
package com.torlerio.flexcontrolcenterthemes.activities

import android.Manifest
import android.app.WallpaperManager
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ads.BannerAdManager
import app.controls.NavClickListener
import app.listeners.ClearWallpaperListener
import app.overlay.ControlPrefStore
import com.makeramen.roundedimageview.RoundedImageView
import com.torlerio.flexcontrolcenterthemes.R

class SetDeviceActivity : AppCompatActivity() {
    /**
     * These lazy lookups resolve on first use, so they must not be read before setContentView in
     * onCreate, or findViewById finds nothing.
     */
    private val roundedView by lazy { findViewById<RoundedImageView>(R.id.views) }
    private val imgDone by lazy { findViewById<ImageView>(R.id.img_done) }
    private val imgBack by lazy { findViewById<View>(R.id.back_pressed) }

    val prefs:ControlPrefStore by lazy { ControlPrefStore(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_set)

        imgBack.setOnClickListener(NavClickListener(this,2))

        val containerTop = findViewById<RelativeLayout>(R.id.cardBAnner)
        // Loaded before the permission check so that the early returns below do not skip the
        // banner.
        BannerAdManager.getInstance().loadBanner(this, findViewById<FrameLayout>(R.id.admobBanner),containerTop)


        val manager = WallpaperManager.getInstance(this)
        // The current wallpaper can only be read with storage permission
        if(!ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE).equals(PackageManager.PERMISSION_GRANTED)){
            return
        }
        // A null or non-bitmap wallpaper drawable (a live wallpaper) leaves the preview empty
        // and the done button without a listener, as above.
        val drawablePic = manager.drawable as? BitmapDrawable ?: return
        val bitmapPhoto =  drawablePic.bitmap
        // The same bitmap object is shown here and then handed to the done listener.
        roundedView.setImageBitmap(bitmapPhoto)
        imgDone.setOnClickListener(ClearWallpaperListener(this,bitmapPhoto))
    }

}
