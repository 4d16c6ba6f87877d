/*
 * Follows a first launch end to end with ads off. The guide's skip leads to PermissionActivity,
 * granting everything and pressing start opens StartActivity, and its start button reaches
 * MainActivity. ConfigRun.launch returns the intent the launch resolves to. Calling it again
 * afterwards must target MainActivity, so finishing onboarding once changes where later launches
 * go.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.overlay.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    @Rule
    public final ConfigRun config = new ConfigRun();

    @Test
    public void freshStartGuidesToPermissionsThenMainAndTheNextLaunchGoesStraightToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        config.serve("[]", "adstatus", "0", "backbuttonscreen", "1", "appscreennumber", "0");
        Robolectric.buildActivity(HowToActivity.class, ConfigRun.launch()).setup().get().skipButton.performClick();
        PermissionActivity permission = PhoneSteps.next(app, PermissionActivity.class);
        PhoneSteps.grantAll(app);
        permission.startButton.performClick();
        StartActivity start = PhoneSteps.next(app, StartActivity.class);
        // lastClickTime is zeroed just before the start tap, so that tap begins from the same
        // shared value as in the other tests.
        InterstitialAdManager.getInstance().lastClickTime = 0;
        start.findViewById(R.id.start).performClick();
        PhoneSteps.next(app, MainActivity.class);

        Intent next = ConfigRun.launch();
        // The second launch's component must name MainActivity, skipping the guide entirely.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
