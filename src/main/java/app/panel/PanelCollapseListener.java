package app.panel;

import android.content.Intent;

import app.overlay.SwipeTouchListener;

/**
 * Single tap, double tap and swipe up all broadcast ACTION_COLLLAPERD from the panel context.
 * Left and right swipes both call togglePanel(true).
 */
public class PanelCollapseListener extends SwipeTouchListener {
    public final ControlPanel panel;

    public PanelCollapseListener(ControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSingleTapAction() {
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
        PopupControlView.instance.togglePanel(true);
    }

    @Override
    public void onSwipeRight() {
        PopupControlView.instance.togglePanel(true);
    }
}
