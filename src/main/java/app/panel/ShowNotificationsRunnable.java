/*
 * Adds no behaviour to ShowControlsRunnable; only its type differs, so run acts the same.
 */
package app.panel;

/**
 * Posted 200 ms after the Notifications page is shown: does what ShowControlsRunnable does.
 */
public final class ShowNotificationsRunnable extends ShowControlsRunnable {
    public ShowNotificationsRunnable(PopupControlView panel, boolean open) {
        super(panel, open);
    }
}
