/*
 * Opens the panel when openReceiver posts it 150 ms after ACTION_OPEN. It grows the window, fades
 * the shared sliding panel in, darkens the accessibility service's main bar, expands the panel and
 * sets isExpanded. Last, it closes system dialogs.
 */
package app.panel;

import android.widget.LinearLayout;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

import app.overlay.OverlayLayoutParams;

public final class ShowPanelRunnable implements Runnable
{
    public final PopupControlView panel;

    public ShowPanelRunnable(PopupControlView panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        // The overlay window grows from the edge strip to the full screen before the panel slides
        // in; SlidePanelListener shrinks it back once the panel is closed.
        if (panel.isAttachedToWindow()) {
            panel.windowManager.updateViewLayout(panel, OverlayLayoutParams.statusBarOverlayParams(panel.windowManager, panel.context));
        }
        PopupControlView.slidingPanel.animate().alpha(1f);
        try {
            LinearLayout mainBg = MyAccessibilityService.instance.mainBar;
            if (mainBg != null) {
                mainBg.setBackgroundColor(panel.context.getResources().getColor(R.color.backg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PopupControlView.slidingPanel.expandPanel();
        panel.isExpanded = true;
        try {
            // This comes after the flag is set, so a null service instance or a failing call,
            // which is printed, leaves the panel open and marked expanded.
            MyAccessibilityService.instance.closeSystemDialogs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
