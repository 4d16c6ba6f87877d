/*
 * Ad callback used by the start screen when permissions are missing. onResult ignores its tag and
 * opens PermissionActivity with the goNext extra set to true, started from the start activity's
 * context.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.activities.StartActivity;

import app.overlay.InterstitialAdManager;

public final class PermissionNavigator implements InterstitialAdManager.AdCallback  {
    public final StartActivity activity;

    @Override
    final public void onResult(String tag) {
        StartActivity startActivity = this.activity;
        startActivity.startActivity(
                new Intent(startActivity.activity, PermissionActivity.class)
                        .putExtra("goNext", true)
        );
    }

    public PermissionNavigator(StartActivity startActivity) {
        this.activity = startActivity;
    }

}
