package app.panel;

import app.overlay.SwipeTouchListener;

/**
 * Single tap, double tap and swipe up all pass ACTION_COLLLAPERD with the panel context to o.c.
 * Left and right swipes both call togglePanel(true).
 */
public class PanelCollapseListener extends SwipeTouchListener {
    public final ControlPanel panel;

    public PanelCollapseListener(ControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSingleTapAction() {
        androidx.recyclerview.widget.o.c("ACTION_COLLLAPERD", panel.context);
    }

    @Override
    public void onSwipeUp() {
        androidx.recyclerview.widget.o.c("ACTION_COLLLAPERD", panel.context);
    }

    @Override
    public void onDoubleTapAction() {
        androidx.recyclerview.widget.o.c("ACTION_COLLLAPERD", panel.context);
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
