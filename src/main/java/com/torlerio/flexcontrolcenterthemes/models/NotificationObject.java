/*
 * Reads title, text and app label once at construction, and keeps the StatusBarNotification, which
 * toString reads for package name, key, clearable flag and post time. The JSON therefore mixes
 * snapshot fields with values read when toString is called.
 */
package com.torlerio.flexcontrolcenterthemes.models;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import org.json.JSONException;
import org.json.JSONObject;

import app.overlay.AppUtils;

/**
 * One active notification as the panel reads it. toString() is the JSON that DataItem parses.
 */
public class NotificationObject {
    private final StatusBarNotification notification;
    private final String appName;
    private final String title;
    private final String text;

    /**
     * flag and index are taken as NotificationAdapter passes them (true, -1); nothing reads them.
     */
    public NotificationObject(Context context, StatusBarNotification notification, boolean flag, int index) {
        this.notification = notification;
        Bundle extras = notification.getNotification().extras;
        // Bundle.getCharSequence returns null when an extra is absent; turning that into a string
        // is left to AppUtils.toStringSafe.
        this.title = AppUtils.toStringSafe(extras.getCharSequence(Notification.EXTRA_TITLE));
        this.text = AppUtils.toStringSafe(extras.getCharSequence(Notification.EXTRA_TEXT));
        this.appName = AppUtils.getAppLabel(context, notification.getPackageName(), false);
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // These key names are what the JSON's consumer reads, so renaming one changes the
            // parsed result. If title or text is null, JSONObject.put drops that key.
            json.put("packageName", notification.getPackageName());
            json.put("key", notification.getKey());
            json.put("isClearable", notification.isClearable());
            json.put("title", title);
            json.put("text", text);
            json.put("systemTime", notification.getPostTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
