/*
 * Maps SwipeTouchListener gestures onto the panel: a tap and an upward swipe both call
 * togglePanel(false), and every other gesture is ignored.
 */
package app.panel;

import app.overlay.SwipeTouchListener;

/**
 * Bottom edge handle: a tap or a swipe up (inward) opens the panel.
 */
public class BottomHandleTouchListener extends SwipeTouchListener {
    public final PopupControlView panel;

    public BottomHandleTouchListener(PopupControlView panel) {
        this.panel = panel;
    }

    @Override
    public void onSingleTapAction() {
        // A tap passes false, the same argument as the upward swipe, so both gestures act alike.
        panel.togglePanel(false);
    }

    @Override
    public void onSwipeUp() {
        panel.togglePanel(false);
    }

    /**
     * Left and right swipes and double taps do nothing on this edge handle.
     */
    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public void onDoubleTapAction() {
    }
}
