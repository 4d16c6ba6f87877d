/*
 * Runs the exit prompt after serving a config with ads on and a native unit named, and checks that
 * the large native slot still ends GONE once the main looper has idled. ConfigRun.launch runs
 * after serve and before the activity is built. No and Yes each finish the activity; Yes gets a
 * second instance because No already finished the first.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    @Rule
    public final ConfigRun config = new ConfigRun();

    @Test
    public void yesEndsTheAppNoReturnsAndTheLargeNativeSlotEndsHiddenWithAdsOn() throws Exception {
        config.serve(ConfigRun.APPS, "adstatus", "1", "admobnative", "unit-n", "admob3counter", "1", "appscreennumber", "1");
        ConfigRun.launch();

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, exit.findViewById(R.id.rlNative).getVisibility());
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());

        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        again.findViewById(R.id.yes).performClick();
        assertTrue(again.isFinishing());
    }
}
