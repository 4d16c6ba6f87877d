/*
 * Routes a view click to the settings activity's back dispatcher, so the click acts like a system
 * back press, including any registered back callbacks.
 */
package app.listeners;

import android.view.View;

import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final AppSettingActivity activity;

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public BackPressClickListener(AppSettingActivity appSettingActivity) {
        this.activity = appSettingActivity;
    }

}
