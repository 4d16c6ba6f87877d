/*
 * Takes a screenshot through the accessibility service's global screenshot action.
 * MyAccessibilityService.instance must be set before run is called, or a NullPointerException is
 * thrown.
 */
package app.controls;

import android.accessibilityservice.AccessibilityService;

import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

public final class GlobalActionRunnable implements Runnable {
    /**
     * One shared instance, because the runnable holds no state.
     */
    public static final GlobalActionRunnable instance = new GlobalActionRunnable();

    @Override
    public final void run() {
        MyAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
    }


}
