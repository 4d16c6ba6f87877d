/*
 * Ad callback for the settings screen. onResult ignores the tag it receives and opens
 * HowToActivity with the fromSplash extra set to false, started from the settings activity's own
 * context.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;
import com.torlerio.flexcontrolcenterthemes.activities.HowToActivity;

import app.overlay.InterstitialAdManager;

public final class HowToNavigator implements InterstitialAdManager.AdCallback {
    public final AppSettingActivity activity;

    @Override
    final public void onResult(String tag) {
        AppSettingActivity appSettingActivity = this.activity;

        appSettingActivity.startActivity(
                new Intent(appSettingActivity.getActivity(), HowToActivity.class).
                        putExtra("fromSplash", false)
        );
    }

    public HowToNavigator(AppSettingActivity appSettingActivity) {
        this.activity = appSettingActivity;
    }
}
