/*
 * Tests how MyAccessibilityService shows and removes its overlay windows. connect builds and
 * creates the service, calls onServiceConnected directly (the test shares its package) and lets
 * 500 ms of main-looper time pass. windows lists every root view the window manager holds, in its
 * order, so an empty list means no overlay is up.
 */
package com.torlerio.flexcontrolcenterthemes.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.overlay.ControlPrefStore;
import app.panel.PopupControlView;

@RunWith(RobolectricTestRunner.class)
public class MyAccessibilityServiceTest {

    /** The system binds the service the user enabled and tells it that it is connected. */
    private static ServiceController<MyAccessibilityService> connect() {
        ServiceController<MyAccessibilityService> service = Robolectric.buildService(MyAccessibilityService.class).create();
        service.get().onServiceConnected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return service;
    }

    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            roots.add(WindowManagerGlobal.getInstance().getRootView(name));
        }
        return roots;
    }

    @Test
    public void connectingRestoresTheOverlayOnlyWhenTheCentreIsOnAndStopRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MyAccessibilityService> service = connect();
        // Connecting sets the static instance, and destroying clears it.
        assertSame(service.get(), MyAccessibilityService.instance);
        // With the panel preference off, connecting adds no window.
        assertTrue(windows().isEmpty());
        service.destroy();
        assertNull(MyAccessibilityService.instance);

        // Bound again (after a reboot) with the centre and the floating edge left on.
        new ControlPrefStore(app).getEditor().putBoolean("STATS_ENABLE_PANEL", true)
                .putBoolean("sw_enable_floating_edge", true).commit();
        service = connect();
        PopupControlView popup = service.get().popup;
        View mainBar = service.get().mainBar;
        // Both windows are added, popup first and then the main bar, and nothing else.
        assertEquals(List.of(popup, mainBar), windows());
        assertSame(popup, PopupControlView.instance);
        // The floating-edge preference makes the right handle visible.
        assertTrue(popup.rightHandleView.isShown());

        // The STOP broadcast is delivered when the looper idles; it removes both windows and
        // clears the service's popup field.
        app.sendBroadcast(new Intent("STOP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
        assertFalse(popup.isAttachedToWindow());
        assertNull(service.get().popup);
        // Destroys the second service so its instance does not carry over.
        service.destroy();
    }
}
