/*
 * Routes touches on the left edge handle to the panel: a tap and an inward swipe both call
 * togglePanel(false), as the top and right handles do, while outward swipes and double taps are
 * consumed and do nothing.
 */
package app.panel;

import app.overlay.SwipeTouchListener;

/**
 * Left edge handle: a tap or a swipe to the right (inward) opens the panel.
 */
public class LeftHandleTouchListener extends SwipeTouchListener {
    public final PopupControlView panel;

    public LeftHandleTouchListener(PopupControlView panel) {
        this.panel = panel;
    }

    @Override
    public void onSingleTapAction() {
        panel.togglePanel(false);
    }

    @Override
    public void onSwipeRight() {
        panel.togglePanel(false);
    }

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onDoubleTapAction() {
    }
}
