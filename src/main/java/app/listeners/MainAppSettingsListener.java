/*
 * Plain click handler on the main screen that opens AppSettingActivity at once, with no ad step
 * before it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;

/**
 * Opens the app settings screen.
 */
public final class MainAppSettingsListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainAppSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The intent uses the main activity's activity field as its context.
        activity.startActivity(new Intent(activity.activity, AppSettingActivity.class));
    }
}
