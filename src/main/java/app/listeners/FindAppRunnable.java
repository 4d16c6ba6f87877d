/*
 * Runnable that shows a long toast naming the app on the permission screen.
 */
package app.listeners;

import android.widget.Toast;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;

import java.util.Objects;

public final class FindAppRunnable implements Runnable {

    public final PermissionActivity activity;

    public FindAppRunnable(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void run() {
        PermissionActivity permissionActivity = this.activity;
        // requireNonNull fails fast on a null activity. The text puts the app_name string between
        // fixed words, e.g. a name X shows "Find--> X Here".
        Objects.requireNonNull(permissionActivity);
        Toast.makeText(permissionActivity, "Find--> " + permissionActivity.getResources().getString(R.string.app_name) + " Here", Toast.LENGTH_LONG).show();
    }
}
