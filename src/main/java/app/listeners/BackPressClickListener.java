package app.listeners;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;

/**
 * Back button handler for AppSettingActivity.
 */
public final class BackPressClickListener implements View.OnClickListener {
    public final AppSettingActivity activity;

    @Override
    public final void onClick(View it) {
        // Widened to ComponentActivity, the type through which t is reached.
        ComponentActivity componentActivity = this.activity;
        componentActivity.t.b();
    }

    public BackPressClickListener(AppSettingActivity appSettingActivity) {
        this.activity = appSettingActivity;
    }

}
