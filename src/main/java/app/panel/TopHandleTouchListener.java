/*
 * Routes touches on the top strip to the panel: a tap or a downward swipe calls
 * togglePanel(false), like the side handles, while horizontal swipes and double taps are consumed
 * and ignored.
 */
package app.panel;

import app.overlay.SwipeTouchListener;

/**
 * Top edge handle: a tap or a swipe down (inward) opens the panel.
 */
public class TopHandleTouchListener extends SwipeTouchListener {
    public final PopupControlView panel;

    public TopHandleTouchListener(PopupControlView panel) {
        this.panel = panel;
    }

    @Override
    public void onSingleTapAction() {
        panel.togglePanel(false);
    }

    @Override
    public void onSwipeDown() {
        panel.togglePanel(false);
    }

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
