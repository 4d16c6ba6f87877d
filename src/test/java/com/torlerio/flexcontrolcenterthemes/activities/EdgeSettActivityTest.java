/*
 * Drives the edge-settings screen under Robolectric with the control centre and floating edge
 * already on, then checks that each choice lands both in the preferences from ControlPrefStore and
 * on the live overlay handle that PhoneSteps.overlay returns. setUp grants permissions and
 * connects accessibility before fetching that handle, and the test reuses it throughout; tearDown
 * calls PhoneSteps.shutDown so the next test starts without it. The touch helper stands in for a
 * finger on the colour and size seek bars, and clicks on the three position rows cover the bottom,
 * right and left edges in turn.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;
import app.panel.PopupControlView;

@RunWith(RobolectricTestRunner.class)
public class EdgeSettActivityTest {
    private SharedPreferences prefs;
    private PopupControlView handle;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        prefs = new ControlPrefStore(app).prefs;
        prefs.edit().putBoolean("STATS_ENABLE_PANEL", true).putBoolean("sw_enable_floating_edge", true).commit();
        PhoneSteps.grantAll(app);
        PhoneSteps.connectAccessibility();
        handle = PhoneSteps.overlay();
    }

    @After
    public void tearDown() {
        PhoneSteps.shutDown();
    }

    /** The user touches the view at this fraction of its width. */
    private static void touch(View view, float fraction) {
        // Down and up share one x and sit 50 ms apart, so the bar sees a tap at that spot: with a
        // 400-pixel-wide view and fraction 0.5 the touch lands at x = 200, halfway down the view.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() * fraction, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void colourSizeAndPositionAreStoredAndAppliedToTheLiveHandle() {
        EdgeSettActivity edge = Robolectric.buildActivity(EdgeSettActivity.class).setup().get();
        PhoneSteps.idle(0, edge);

        touch(edge.colorSeekBar, 0.5f);
        // The colour is read back from the bar rather than worked out, so the checks hold whatever
        // colour sits at mid-width.
        int picked = edge.colorSeekBar.getColor();
        assertEquals(picked, prefs.getInt("COLOR_PANEL", 0));
        assertEquals(picked, ((GradientDrawable) handle.leftHandleView.getDrawable()).getColor().getDefaultColor());

        touch(edge.sizeSeekBar, 0.25f);
        int size = edge.sizeSeekBar.getProgress();
        assertTrue(size < 90);
        assertEquals(size, prefs.getInt("ACTION_TORCH", 0));
        // The expected height is the pixel conversion of the stored progress plus the raw progress
        // itself, so a progress of 20 expects dpToPixels(20) + 20.
        assertEquals(new AppUtils().dpToPixels(size) + size, handle.leftHandleView.getLayoutParams().height);

        edge.bottomLayout.performClick();
        PhoneSteps.idle(0);
        // Stored position codes as the three clicks show: 0 for bottom, 2 for right, 1 for left,
        // and only the chosen edge's frame is VISIBLE while the one before it turns INVISIBLE.
        assertEquals(0, prefs.getInt("POSITION_PANEL", -1));
        assertTrue(edge.bottomImage.isSelected() && !edge.leftImage.isSelected());
        assertEquals(View.VISIBLE, handle.bottomFlSileUp.getVisibility());
        assertEquals(View.INVISIBLE, handle.leftFlSileUp.getVisibility());

        edge.rightLayout.performClick();
        PhoneSteps.idle(0);
        assertEquals(2, prefs.getInt("POSITION_PANEL", -1));
        assertTrue(edge.rightImage.isSelected() && !edge.bottomImage.isSelected());
        assertEquals(View.VISIBLE, handle.rightFlSileUp.getVisibility());
        assertEquals(View.INVISIBLE, handle.bottomFlSileUp.getVisibility());

        edge.leftLayout.performClick();
        PhoneSteps.idle(0);
        assertEquals(1, prefs.getInt("POSITION_PANEL", -1));
        assertEquals(View.VISIBLE, handle.leftFlSileUp.getVisibility());
        assertEquals(View.INVISIBLE, handle.rightFlSileUp.getVisibility());

        edge.backButton.performClick();
        assertTrue(edge.isFinishing());
    }
}
