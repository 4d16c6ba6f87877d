package app.listeners;

import app.overlay.AppUtils;

import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;

/**
 * Listener for result of permission request.
 */
public final class PermissionResultCallback implements androidx.activity.result.a_2 {

    public final PermissionActivity activity;

    public PermissionResultCallback(PermissionActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The result object is ignored. The screen is refreshed only if storage permission is granted
     * now.
     */
    @Override
    public final void a(Object r) {
        final PermissionActivity activity = this.activity;

        AppUtils permission = new AppUtils();

        if(permission.hasStoragePermissions(activity)){
            activity.updateStates();
        }
    }
}
