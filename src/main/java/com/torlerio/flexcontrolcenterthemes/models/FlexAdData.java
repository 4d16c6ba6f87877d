/*
 * Response body for FlexAPI.getFlexAD: one app-detail object plus a list of ad entries.
 */
package com.torlerio.flexcontrolcenterthemes.models;

import java.util.ArrayList;

public class FlexAdData {

    private FlexAppModel appdetail;
    /**
     * Starts as an empty list, so getAdsdetail returns a list until setAdsdetail replaces it.
     */
    private ArrayList<FlexAppData> adsdetail = new ArrayList<>();

    public ArrayList<FlexAppData> getAdsdetail() {
        return adsdetail;
    }

    public FlexAppModel getAppdetail() {
        return appdetail;
    }

    public void setAdsdetail(ArrayList<FlexAppData> adsdetail) {
        this.adsdetail = adsdetail;
    }

    public void setAppdetail(FlexAppModel appdetail) {
        this.appdetail = appdetail;
    }
}
