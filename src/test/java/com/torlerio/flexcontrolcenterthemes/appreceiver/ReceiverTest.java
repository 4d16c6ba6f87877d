/*
 * Checks two app-wide hooks. A boot broadcast must reach the manifest receiver, which starts
 * MyAccessibilityService and then ForegroundService. AdStatusFlags.currentActivity must keep the
 * newer screen when an older one is destroyed behind it.
 */
package com.torlerio.flexcontrolcenterthemes.appreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torlerio.flexcontrolcenterthemes.activities.HowToActivity;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.services.ForegroundService;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.AdStatusFlags;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    @Test
    public void bootCompletedReachesTheManifestReceiverWhichStartsTheControlCentreServices() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        // The started-service queue is read in order, so this also checks that the accessibility
        // service starts before the foreground service.
        assertEquals(MyAccessibilityService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService()); // the Sony check runs on Sony phones only
    }

    @Test
    public void aScreenClosedBehindTheNextOneLeavesTheNextOneForTheAds() {
        // Follows the order of real navigation: the first screen pauses, the next is created and
        // resumed, and only then is the first stopped and destroyed.
        ActivityController<HowToActivity> first = Robolectric.buildActivity(HowToActivity.class).setup();
        first.pause();
        PermissionActivity next = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        first.stop().destroy();
        // Destroying the older screen must not clear or replace the newer current activity.
        assertSame(next, AdStatusFlags.currentActivity);
    }
}
