/*
 * Collapses the shared sliding panel at once and fades it out, clears the view's expanded flag and
 * paints the accessibility service's main bar transparent. collapseReceiver posts it 100 ms after
 * ACTION_COLLLAPERD, and any failure reaching the service is printed and ignored.
 */
package app.panel;

import android.widget.LinearLayout;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

public final class HidePanelRunnable implements Runnable
{
    public final PopupControlView panel;

    public HidePanelRunnable(PopupControlView panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        PopupControlView.slidingPanel.collapsePanel(0);
        PopupControlView.slidingPanel.animate().alpha(0f);
        panel.isExpanded = false;
        try {
            LinearLayout mainBg = MyAccessibilityService.instance.mainBar;
            if (mainBg != null) {
                mainBg.setBackgroundColor(panel.context.getResources().getColor(R.color.clr_trans));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
