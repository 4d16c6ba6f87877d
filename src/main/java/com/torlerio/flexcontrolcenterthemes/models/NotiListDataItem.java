/*
 * Groups DataItem notifications under one app name. The list is stored and returned by reference,
 * so changes made through getDataItems or through the caller's original list show up here.
 */
package com.torlerio.flexcontrolcenterthemes.models;

import java.util.ArrayList;

public class NotiListDataItem {

    public String appname;
    public ArrayList<DataItem> dataItems;

    public NotiListDataItem(String appname, ArrayList<DataItem> dataItems) {
        this.appname = appname;
        this.dataItems = dataItems;
    }

    public String getAppname() {
        return appname;
    }

    public ArrayList<DataItem> getDataItems() {
        return dataItems;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setDataItems(ArrayList<DataItem> dataItems) {
        this.dataItems = dataItems;
    }
}
