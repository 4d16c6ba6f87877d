/*
 * Each constant pairs a drawable resource id with the label shown for one control toggle. Both
 * values are fixed per constant by the constructor and read back through the two getters.
 */
package com.torlerio.flexcontrolcenterthemes.enums;

import com.torlerio.flexcontrolcenterthemes.R;

public enum Controls {

    Alarm(R.drawable.ic_alaram,"Alarm"),
    Auto(R.drawable.auto_bright,"Auto Brightness"),
    Battery(R.drawable.battery_saver,"Battery Saver"),
    DarkMode(R.drawable.darktheme,"Dark Mode"),
    Lock(R.drawable.screen_lock,"Lock Screen"),
    Cast(R.drawable.castings,"Cast"),
    Calculator(R.drawable.ic_calculator_ic,"Calculator"),
    Camera(R.drawable.ic_camera,"Camera"),
    Recent(R.drawable.most_recent_app,"Recent Apps"),
    Screenshot(R.drawable.screenshot,"Screenshot"),
    Timeout(R.drawable.screen_timeout,"Screen timeout"),
    DND(R.drawable.dnd,"DND"),
    Reading(R.drawable.nightmode,"Reading mode");

    /**
     * Set once per constant. The label is kept exactly as written, so capitalisation differs
     * between constants, for example "Screen timeout" and "Lock Screen".
     */
    private final int resId;
    private final String controlName;

    Controls(int resId, String controlName) {
        this.resId = resId;
        this.controlName = controlName;
    }

    public final String getControlName() {
        return this.controlName;
    }

    public final int getResId() {
        return this.resId;
    }
}
