package app.panel;

import android.view.View;

import com.torlerio.flexcontrolcenterthemes.customview.SlidingDownPanelLayout;

import app.overlay.OverlayLayoutParams;

/**
 * Slide listener bound to one PopupControlView, installed on the static slidingPanel.
 */
public class SlidePanelListener implements SlidingDownPanelLayout.PanelSlideListener
{
    public final PopupControlView panel;

    public SlidePanelListener(PopupControlView panel)
    {
        this.panel = panel;
    }

    /**
     * Once the panel is out of view, the overlay window shrinks back to the edge strip.
     */
    @Override
    public void onPanelClosed(View view) {
        if (panel.isAttachedToWindow()) {
            panel.windowManager.updateViewLayout(panel, OverlayLayoutParams.edgeParams(panel.context,
                    panel.prefStore.prefs.getInt("POSITION_PANEL", 1)));
        }
    }
}
