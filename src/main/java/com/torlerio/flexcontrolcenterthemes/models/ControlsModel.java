/*
 * Mutable row for one control: an icon resource id, a label and whether the control is currently
 * added. All three are set by the constructor and can be changed afterwards.
 */
package com.torlerio.flexcontrolcenterthemes.models;

public class ControlsModel {

    /**
     * Holds a single int resource id, despite the plural name.
     */
    public int icons;
    public String controlName;
    /**
     * Read by isAdded() and changed by setAdded, or directly, since the field is public.
     */
    public boolean isAdded;

    public ControlsModel(int icons, String controlName, boolean isAdded) {
        this.icons = icons;
        this.controlName = controlName;
        this.isAdded = isAdded;
    }

    public String getControlName() {
        return controlName;
    }

    public int getIcons() {
        return icons;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public void setIcons(int icons) {
        this.icons = icons;
    }
}
