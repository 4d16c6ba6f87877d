/*
 * One ad entry: an app's icon, name and URL as strings, plus an id, all read and written through
 * plain getters and setters.
 */
package com.torlerio.flexcontrolcenterthemes.models;

public class FlexAppData {

    private String app_icon, app_name, app_url;
    /**
     * A float holds whole numbers exactly only up to 16,777,216 (2^24), so larger ids can lose
     * precision.
     */
    private float id;


    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_url() {
        return app_url;
    }

    public float getId() {
        return id;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setId(float id) {
        this.id = id;
    }
}
