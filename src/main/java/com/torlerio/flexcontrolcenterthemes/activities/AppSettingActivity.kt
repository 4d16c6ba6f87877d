/*
 * Settings screen that inflates its layout, shows a fixed version label, loads a banner ad and
 * gives each row a separate click listener built from this activity and the index 0. The view
 * fields are lazy lookups, so each resolves on its first use. That first use must come after
 * setContentView in onCreate, or findViewById would search an empty window.
 */
package com.torlerio.flexcontrolcenterthemes.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.BannerAdManager
import app.listeners.ActionClickListener
import app.listeners.BackPressClickListener
import app.listeners.DialogActionListener
import app.listeners.SettingsActionClickListener
import app.listeners.SettingsClickListener
import app.listeners.SettingsClickListener2
import com.torlerio.flexcontrolcenterthemes.R

class AppSettingActivity : AppCompatActivity() {

    /**
     * Lazy alias for this, so the listeners can be handed the activity through a property; it is
     * the same object.
     */
    val activity by lazy { this }
    val howToUseView by lazy { this.findViewById<LinearLayout>(R.id.how_to_use) }
    val moreAppView by lazy { this.findViewById<LinearLayout>(R.id.more_app) }
    val shareAppView by lazy { this.findViewById<LinearLayout>(R.id.share_app) }
    val rateAppView by lazy { this.findViewById<LinearLayout>(R.id.rate_app) }
    val privacyPolicyView by lazy { this.findViewById<LinearLayout>(R.id.privacy_policy) }
    val ivBackPressed by lazy { this.findViewById<ImageView>(R.id.back_pressed) }
    val tvAppVersion by lazy { this.findViewById<TextView>(R.id.tv_app_version) }
    @JvmField var lastClickTime = System.currentTimeMillis()




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_setting)

        // The version text is a fixed literal, not read from package info, so it does not follow
        // the build's version.
        tvAppVersion.text = "App Version 5.0"

        ivBackPressed.setOnClickListener(BackPressClickListener(activity))

        howToUseView.setOnClickListener(DialogActionListener(this, 0))

        moreAppView.setOnClickListener(SettingsClickListener2(this, 0))
        // The banner call receives both the ad container and its surrounding card, looked up
        // directly rather than through lazy fields.
        BannerAdManager.getInstance().loadBanner(this, findViewById(R.id.admobBanner), findViewById(R.id.cardBAnner))

        shareAppView.setOnClickListener(ActionClickListener(activity, 0))

        rateAppView.setOnClickListener(SettingsClickListener(activity, 0))

        privacyPolicyView.setOnClickListener(SettingsActionClickListener(activity, 0))
    }
}
