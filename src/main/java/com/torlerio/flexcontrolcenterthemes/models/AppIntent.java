/*
 * Mutable holder that pairs an app's package name and label with the Intent that starts it. The
 * fields are public, so the getters and setters are optional ways in.
 */
package com.torlerio.flexcontrolcenterthemes.models;

import android.content.Intent;

public class AppIntent {

    public String pkgName,appName;

    /**
     * Null until setLaunchActivity is called, because nothing in this class builds it.
     */
    public Intent  launchActivity;

    public String getAppName() {
        return appName;
    }

    public Intent getLaunchActivity() {
        return launchActivity;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLaunchActivity(Intent launchActivity) {
        this.launchActivity = launchActivity;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
