/*
 * Gson fills these fields by reflection from JSON keys of the same name, so renaming a field
 * silently leaves it null. There are only getters, so values are fixed once parsed, and keys
 * missing from the JSON read as null.
 */
package com.torlerio.flexcontrolcenterthemes.models;

/**
 * The "appdetail" part of the config, stored as "app_details". Gson binds the fields by name; all
 * are strings, and callers parse the numeric ones themselves.
 */
public class FlexAppModel {

    private String adstatus, admobnew, admobinter, admobnative, counter, admob3counter,
            backbuttonscreen, appscreennumber, privacy;

    public String getAdstatus() {
        return adstatus;
    }

    public String getAdmobnew() {
        return admobnew;
    }

    public String getAdmobinter() {
        return admobinter;
    }

    public String getAdmobnative() {
        return admobnative;
    }

    public String getCounter() {
        return counter;
    }

    public String getAdmob3counter() {
        return admob3counter;
    }

    public String getBackbuttonscreen() {
        return backbuttonscreen;
    }

    public String getAppscreennumber() {
        return appscreennumber;
    }

    public String getPrivacy() {
        return privacy;
    }
}
