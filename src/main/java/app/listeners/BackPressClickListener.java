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
        // Widened to ComponentActivity, the type that holds the back dispatcher.
        ComponentActivity componentActivity = this.activity;
        componentActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    public BackPressClickListener(AppSettingActivity appSettingActivity) {
        this.activity = appSettingActivity;
    }

}
