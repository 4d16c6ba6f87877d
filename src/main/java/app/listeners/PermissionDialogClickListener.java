/*
 * Click handler on the permission dialog. It opens an accessibility settings screen aimed at this
 * app's service, schedules FindAppRunnable to run half a second later and then dismisses the
 * dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.overlay.AppUtils;

import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;
import com.torlerio.flexcontrolcenterthemes.services.MyAccessibilityService;

/**
 * Listener for click action on the dialog shown to inform about permissions.
 */
public final class PermissionDialogClickListener implements View.OnClickListener {

    public final PermissionActivity activity;
    public final Dialog dialog;

    public PermissionDialogClickListener(PermissionActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("com.samsung.accessibility.installed_service");
        // resolveActivity returns null when no installed activity handles the vendor-specific
        // action, and in that case the standard accessibility settings action is used.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // fall back to the generic accessibility settings
            intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        }

        final Bundle bundle = new Bundle();
        // Built as package/class of MyAccessibilityService. It is sent twice: once as a direct
        // extra and once inside the bundle stored under showFragmentArgs.
        final String serviceName = activity.getPackageName() + "/" + MyAccessibilityService.class.getName();
        bundle.putString(AppUtils.fragmentArgsKey, serviceName);
        intent.putExtra(AppUtils.fragmentArgsKey, serviceName);
        intent.putExtra(AppUtils.showFragmentArgs, bundle);

        try {
            // A failed launch is only logged, and the delayed runnable and the dismiss still run.
            activity.startActivityForResult(intent, 624);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new FindAppRunnable(activity), 500L);
        dialog.dismiss(); // dialog dismiss
    }
}
