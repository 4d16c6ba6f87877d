package app.panel;

import com.torlerio.flexcontrolcenterthemes.customview.SlidingDownPanelLayout;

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
}
