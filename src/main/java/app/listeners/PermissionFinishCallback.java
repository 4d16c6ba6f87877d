/*
 * Ad callback that leaves the permission screen for the main screen.
 */
package app.listeners;

import android.content.Intent;

import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;

import java.util.Objects;

import app.overlay.InterstitialAdManager;

public final class PermissionFinishCallback implements InterstitialAdManager.AdCallback {

    public final PermissionActivity activity;

    public PermissionFinishCallback(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void onResult(String tag) {
        PermissionActivity permissionActivity = this.activity;
        Objects.requireNonNull(permissionActivity);
        // MainActivity is started before finish, so the permission screen leaves the back stack
        // and Back does not return to it; the tag is ignored.
        permissionActivity.startActivity(new Intent(permissionActivity, MainActivity.class));
        permissionActivity.finish();
    }
}
