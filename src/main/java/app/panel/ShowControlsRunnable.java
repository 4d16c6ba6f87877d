/*
 * A delayed step that holds the panel and an open flag; when run, it broadcasts ACTION_OPEN
 * through the panel's context only if open is true.
 */
package app.panel;

import android.content.Intent;

/**
 * Posted 200 ms after the Controls page (as ShowNotificationsRunnable: the Notifications page) is
 * shown. On the opening path (open true) it then asks for the panel to be opened; after a flip
 * inside an open panel it does nothing more.
 */
public class ShowControlsRunnable implements Runnable {
    public final PopupControlView panel;
    public final boolean open;

    public ShowControlsRunnable(PopupControlView panel, boolean open) {
        this.panel = panel;
        this.open = open;
    }

    @Override
    public void run() {
        // With open false, run does nothing, so the same class serves both the opening path and a
        // page flip.
        if (open) {
            panel.context.sendBroadcast(new Intent("ACTION_OPEN"));
        }
    }
}
