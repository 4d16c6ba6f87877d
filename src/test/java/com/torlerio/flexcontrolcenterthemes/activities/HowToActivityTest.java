/*
 * Walks the three-page how-to guide in both entry modes: after the splash (fromSplash true) and
 * from app settings (false). Each run checks the skip and previous buttons, the page indicators
 * and where the last page leads. Each button press is followed by an 800 ms idle, so the page
 * change settles before currentPosition and the indicator backgrounds are read. setUp zeroes
 * InterstitialAdManager's shared lastClickTime so every test starts from the same value.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.overlay.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        InterstitialAdManager.getInstance().lastClickTime = 0;
    }

    @After
    public void tearDown() {
        PhoneSteps.shutDown();
    }

    private HowToActivity start(boolean fromSplash) {
        // The fromSplash extra chooses the entry mode, which decides whether skip shows and where
        // the guide's end leads.
        return Robolectric.buildActivity(HowToActivity.class,
                new Intent(app, HowToActivity.class).putExtra("fromSplash", fromSplash)).setup().get();
    }

    private static int indicator(View view) {
        // Returns the drawable resource the background was created from, which tells view_selecte
        // from view_deselect.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void nextPreviousAndBackWalkThePagesThenNextLeavesForThePermissionScreen() {
        HowToActivity howTo = start(true);
        assertEquals(View.VISIBLE, howTo.skipButton.getVisibility());
        assertEquals(View.GONE, howTo.previousButton.getVisibility());

        howTo.nextButton.performClick();
        PhoneSteps.idle(800, howTo);
        assertEquals(1, howTo.currentPosition);
        assertEquals(View.VISIBLE, howTo.previousButton.getVisibility());
        // On page 1 the centre dot is selected and the right one is not; back on page 0 the centre
        // dot reverts.
        assertEquals(R.drawable.view_selecte, indicator(howTo.centerIndicator));
        assertEquals(R.drawable.view_deselect, indicator(howTo.rightIndicator));

        howTo.previousButton.performClick();
        PhoneSteps.idle(800, howTo);
        assertEquals(0, howTo.currentPosition);
        assertEquals(R.drawable.view_deselect, indicator(howTo.centerIndicator));

        howTo.nextButton.performClick();
        PhoneSteps.idle(800, howTo);
        howTo.nextButton.performClick();
        PhoneSteps.idle(800, howTo);
        assertEquals(2, howTo.currentPosition);
        // On the last page, position 2, next reads "Finish" and the right dot is selected.
        assertEquals("Finish", howTo.nextButton.getText().toString());
        assertEquals(R.drawable.view_selecte, indicator(howTo.rightIndicator));

        // Back steps one page back instead of leaving the guide: position goes from 2 to 1.
        howTo.backButton.performClick();
        PhoneSteps.idle(800, howTo);
        assertEquals(1, howTo.currentPosition);
        howTo.nextButton.performClick();
        PhoneSteps.idle(800, howTo);

        // Nothing is granted yet: the guide's end leads to the permission screen, with no way back.
        howTo.nextButton.performClick();
        PhoneSteps.idle(0);
        // PermissionActivity must be the next start, with goNextScreen set and its back arrow
        // GONE.
        PermissionActivity permission = PhoneSteps.next(app, PermissionActivity.class);
        assertTrue(permission.goNextScreen);
        assertEquals(View.GONE, permission.findViewById(R.id.back_pressed).getVisibility());
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void skipGoesStraightToMainOnceEverythingIsGranted() {
        PhoneSteps.grantAll(app);
        HowToActivity howTo = start(true);

        howTo.skipButton.performClick();

        // With every grant in place, skip goes past the permission screen and MainActivity is the
        // next start.
        PhoneSteps.next(app, MainActivity.class);
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void openedFromAppSettingsTheGuideHasNoSkipAndItsEndJustCloses() {
        HowToActivity howTo = start(false);
        assertEquals(View.GONE, howTo.skipButton.getVisibility());
        // Jumping straight to page 2 without animation makes the next press the final one.
        howTo.pager.setCurrentItem(2, false);
        PhoneSteps.idle(100, howTo);

        howTo.nextButton.performClick();

        assertTrue(howTo.isFinishing());
        // No activity is started: from app settings the guide's end only finishes.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
