/*
 * Tests StartActivity's buttons and its start gate, with ads off and with ads on, using configs
 * served through ConfigRun. open serves the details, builds StartActivity from the intent that the
 * launch produced and drains the main looper. tap clicks a view and pops whatever activity that
 * click started, or null if it started none.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public final ConfigRun config = new ConfigRun();

    private StartActivity open(String... details) throws Exception {
        config.serve(ConfigRun.APPS, details);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, ConfigRun.launch()).setup().get();
        // Drains the main looper so work posted during setup has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    private Intent tap(StartActivity start, int id) {
        start.findViewById(id).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenPolicyStoreShareAndTheGateOpensPermissionsAtOnceWithAdsOff() throws Exception {
        StartActivity start = open("adstatus", "0", "appscreennumber", "1", "privacy", "https://example.org/privacy");
        // With ads off, the banner slot is hidden.
        assertEquals(View.GONE, start.findViewById(R.id.rlBanner).getVisibility());

        Intent policy = tap(start, R.id.privacypolicy);
        assertEquals(Uri.parse("https://example.org/privacy"), policy.getData());
        Intent rate = tap(start, R.id.rateus);
        // The rate link is built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + start.getPackageName(), rate.getDataString());
        Intent share = tap(start, R.id.share_layyy);
        // Share goes through a chooser; the inner intent's text carries the app's id.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("id=" + start.getPackageName()));

        Intent next = tap(start, R.id.start);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // With ads off, the start tap opens PermissionActivity at once, flagged goNext.
        assertTrue(next.getBooleanExtra("goNext", false));

        // Back opens ExitActivity rather than just closing the screen.
        start.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAdsOnTheGateWaitsOutItsLoadingDialogAndTheNativeSlotEndsHidden() throws Exception {
        StartActivity start = open("adstatus", "1", "admobinter", "unit-i", "admobnative", "unit-n",
                "admobnew", "unit-o", "counter", "3", "appscreennumber", "1");
        // Even with ads on, the banner slot ends up hidden.
        assertEquals(View.GONE, start.findViewById(R.id.rlBanner).getVisibility());

        // With ads on, the start tap opens nothing at once and shows a loading dialog first.
        assertNull(tap(start, R.id.start));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // After 5 s of looper time, the dialog has closed and PermissionActivity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(loading.isShowing());
        assertEquals(PermissionActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
