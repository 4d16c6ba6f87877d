/*
 * Ad callback that navigates once onResult runs. Action 0 opens OthersAppsActivity from the
 * settings screen; any other actionId opens MainActivity from the start screen. The tag passed to
 * onResult is unused.
 */
package app.listeners;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.OthersAppsActivity;
import com.torlerio.flexcontrolcenterthemes.activities.StartActivity;

import app.overlay.InterstitialAdManager;

public final class StartNavigator implements InterstitialAdManager.AdCallback {
    public final int actionId;
    /**
     * Cast to AppSettingActivity or StartActivity according to actionId. The constructor accepts
     * any AppCompatActivity, so a mismatched pair fails only when onResult runs.
     */
    public final Object target;

    @Override
    final public void onResult(String tag) {
        switch (actionId) {
            case 0: {
                AppSettingActivity appSettingActivity = (AppSettingActivity) target;
                appSettingActivity.startActivity(new Intent(appSettingActivity.getActivity(), OthersAppsActivity.class));
                return;

            }
            default: {
                StartActivity startActivity = (StartActivity) target;
                startActivity.startActivity(new Intent(startActivity.activity, MainActivity.class));
                return;
            }
        }
    }

    public StartNavigator(AppCompatActivity appCompatActivity,int actionId) {
        this.actionId = actionId;
        this.target = appCompatActivity;
    }
}
