/*
 * Routes touches on the right edge handle to the panel: a tap and a leftward (inward) swipe call
 * togglePanel(false), while rightward swipes and double taps are consumed with no effect.
 */
package app.panel;

import app.overlay.SwipeTouchListener;

/**
 * Right edge handle: a tap or a swipe to the left (inward) opens the panel.
 */
public class RightHandleTouchListener extends SwipeTouchListener {
    public final PopupControlView panel;

    public RightHandleTouchListener(PopupControlView panel) {
        this.panel = panel;
    }

    @Override
    public void onSingleTapAction() {
        panel.togglePanel(false);
    }

    @Override
    public void onSwipeLeft() {
        panel.togglePanel(false);
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public void onDoubleTapAction() {
    }
}
