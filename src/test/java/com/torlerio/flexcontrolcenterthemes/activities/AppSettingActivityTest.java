/*
 * Tests the app-settings screen after a full splash run against the local config server. ConfigRun
 * serves the given key/value pairs as app details, and each test taps buttons and checks the
 * intent started or the visibility that results.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.overlay.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {
    /**
     * The rule starts the server with a fresh data file before each test and stops it after.
     */
    @Rule
    public final ConfigRun config = new ConfigRun();

    /**
     * Serves the two-app list with the given details and runs the splash to the end, so the
     * fetched config is in place before the settings screen is built and idled.
     */
    private AppSettingActivity open(String... details) throws Exception {
        config.serve(ConfigRun.APPS, details);
        ConfigRun.launch();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Returns the intent of the next activity started from this screen, or null if the tap started
     * none.
     */
    private Intent tap(AppSettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenHowToMoreAppsShareRateAndPolicyAndBackCloses() throws Exception {
        AppSettingActivity settings = open("adstatus", "0", "appscreennumber", "1", "privacy", "https://example.org/privacy");
        assertEquals("App Version 5.0", ((TextView) settings.findViewById(R.id.tv_app_version)).getText().toString());

        Intent howTo = tap(settings, R.id.how_to_use);
        assertEquals(HowToActivity.class.getName(), howTo.getComponent().getClassName());
        // The default passed is true, so false shows that the extra was set to false on purpose.
        assertFalse(howTo.getBooleanExtra("fromSplash", true));
        InterstitialAdManager.getInstance().lastClickTime = 0; // the next tap comes after the gate's 700 ms debounce
        assertEquals(OthersAppsActivity.class.getName(), tap(settings, R.id.more_app).getComponent().getClassName());

        // Resetting lastClickTime lets the share tap through, since it would otherwise fall within
        // a second of the earlier taps.
        settings.lastClickTime = 0; // share ignores taps in the first second
        assertEquals(Intent.ACTION_CHOOSER, tap(settings, R.id.share_app).getAction());
        // The rate button opens the Play store page built from this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + settings.getPackageName(),
                tap(settings, R.id.rate_app).getDataString());
        // The privacy button opens exactly the URL served under "privacy".
        assertEquals("https://example.org/privacy", tap(settings, R.id.privacy_policy).getDataString());

        // The back button finishes the activity rather than starting another one.
        settings.findViewById(R.id.back_pressed).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withAdsOnTheBannerSlotEndsHidden() throws Exception {
        // Served with adstatus "1" and a native ad unit, the banner card must still end up GONE
        // once setup has run.
        AppSettingActivity settings = open("adstatus", "1", "admobnative", "unit-n", "appscreennumber", "1");
        assertEquals(View.GONE, settings.findViewById(R.id.cardBAnner).getVisibility());
    }
}
