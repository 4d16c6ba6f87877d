/*
 * Publishes the connected listener through a static field, so other code can reach it while the
 * system has it connected and sees null otherwise.
 */
package com.torlerio.flexcontrolcenterthemes.services;

import android.service.notification.NotificationListenerService;

/**
 * The source of the panel's notification list; instance is set while the system has it
 * connected.
 */
public class NotificationListener extends NotificationListenerService {
    public static NotificationListener instance;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        // Cleared before super, so callers stop using the listener as soon as the disconnect
        // starts.
        instance = null;
        super.onListenerDisconnected();
    }
}
