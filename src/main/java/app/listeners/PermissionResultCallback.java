/*
 * Result callback for a launched activity that refreshes the permission screen's state once that
 * activity returns.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.overlay.AppUtils;

import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;

/**
 * Listener for result of permission request.
 */
public final class PermissionResultCallback implements ActivityResultCallback<ActivityResult> {

    public final PermissionActivity activity;

    public PermissionResultCallback(PermissionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A new AppUtils does the check. If storage permissions are still missing, nothing is
        // refreshed.
        if (new AppUtils().hasStoragePermissions(activity)) {
            activity.updateStates();
        }
    }
}
