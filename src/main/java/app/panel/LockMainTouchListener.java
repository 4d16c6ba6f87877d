/*
 * Routes touches on the backdrop behind the open panel: closing gestures broadcast
 * ACTION_COLLLAPERD through the panel's context instead of calling the panel directly, and
 * horizontal swipes call togglePanel(true).
 */
package app.panel;

import android.content.Intent;

import app.overlay.SwipeTouchListener;

/**
 * On the backdrop behind the panel: a tap, double tap or swipe up closes the panel, and a swipe
 * left or right flips between the Controls and Notifications pages, as on the panel itself.
 */
public class LockMainTouchListener extends SwipeTouchListener {
    public final PopupControlView panel;

    public LockMainTouchListener(PopupControlView panel) {
        this.panel = panel;
    }

    @Override
    public void onSingleTapAction() {
        // Tap, double tap and swipe up all send the same broadcast, so whichever receiver handles
        // ACTION_COLLLAPERD does the closing for all three.
        panel.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
    }

    @Override
    public void onSwipeUp() {
        panel.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
    }

    @Override
    public void onDoubleTapAction() {
        panel.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
    }

    @Override
    public void onSwipeLeft() {
        // Both swipe directions pass true, unlike the edge handles, which pass false; the
        // direction itself is not passed on.
        panel.togglePanel(true);
    }

    @Override
    public void onSwipeRight() {
        panel.togglePanel(true);
    }
}
