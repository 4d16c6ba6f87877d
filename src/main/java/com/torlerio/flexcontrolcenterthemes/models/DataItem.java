/*
 * Turns one notification stored as a JSON string into display fields: package, app label, title,
 * body, key, clearability, a combined preview and a formatted time. The constructor does all the
 * work. It also fills the shared icon map it is given, keyed by package, so later items from the
 * same package skip the PackageManager lookup. A JSON failure ends the constructor early and
 * leaves the remaining fields at their defaults.
 */
package com.torlerio.flexcontrolcenterthemes.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.text.DateFormat;
import java.util.HashMap;

import app.overlay.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataItem {

    private long id;

    private String date;
    private String text;

    private String preview;

    private String title_txt;
    private String desc_text;

    private String packageName;
    private String appName;
    private boolean isClearable;
    private String key;

    private boolean showDate;

    /**
     * appIcons is shared across items and written to here, so each package's icon is looked up
     * only once.
     */
    public DataItem(Context context, long id,String text, DateFormat dateFormat, HashMap<String, Drawable> appIcons) {
        // The id is assigned before parsing, so it survives a JSON failure even though the other
        // fields stay null or false.
        this.id = id;
        try {
            // getString and getBoolean throw JSONException when packageName, key or isClearable is
            // missing, which jumps to the catch. optString and optLong fall back to an empty
            // string or 0 instead.
            JSONObject jsonObject = new JSONObject(text);

            this.packageName = jsonObject.getString("packageName");
            this.appName = AppUtils.getAppLabel(context, this.packageName, false);
            // The raw JSON is kept only once packageName has parsed, so a missing packageName
            // leaves text null.
            this.text = text;
            title_txt = jsonObject.optString("title");
            this.desc_text = jsonObject.optString("text");
            // If key or isClearable fails here, title, body and text are already set but preview,
            // the icon entry and the date are not.
            key = jsonObject.getString("key");
            isClearable = jsonObject.getBoolean("isClearable");
            // Example: an empty title with body "Body" gives "\nBody", which trims to "Body".
            preview = (title_txt  + "\n" + desc_text).trim();

            // containsKey is used rather than a null check, so a package whose lookup stored null
            // is not looked up again.
            if (!appIcons.containsKey(packageName)) {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                Drawable appIcon = null;
                try {
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    if (info != null) {
                        appIcon = pm.getApplicationIcon(info);
                    }
                }
                catch (Exception e) {}
                // Stores null when the package isn't found or the lookup throws, which still marks
                // the package as tried.
                appIcons.put(packageName, appIcon);
            }

            // optLong returns 0 when systemTime is absent, so the date then shows the epoch start.
            this.date = dateFormat.format(jsonObject.optLong("systemTime") );
            // Only an item that parsed fully gets showDate true. isShowDate and shouldShowDate
            // both return this field.
            this.showDate = true;
        } catch (JSONException e) {
            // The object is still created, partly filled, because a constructor cannot signal
            // failure through a return.
            return;
        }
    }

    public long getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isClearable() {
        return isClearable;
    }

    public String getDate() {
        return date;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public String getKey() {
        return key;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPreview() {
        return preview;
    }

    public String getText() {
        return text;
    }

    public String getTitle_txt() {
        return title_txt;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClearable(boolean clearable) {
        isClearable = clearable;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc_text(String desc_text) {
        this.desc_text = desc_text;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setTitle_txt(String title_txt) {
        this.title_txt = title_txt;
    }

    public boolean shouldShowDate() {
        return showDate;
    }

}
