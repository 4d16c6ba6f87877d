package app.listeners;

import android.widget.Toast;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.PermissionActivity;

/**
 * A runnable that shows a toast telling the user to look for the app name.
 */
public final class ShowAppNameToastRunnable implements Runnable {

    public final PermissionActivity activity;

    public ShowAppNameToastRunnable(PermissionActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Shows a Toast, so it must run on a thread with a Looper.
     */
    @Override
    public final void run() {
        // Text comes from the app_name resource, so it follows the label's translations.
        Toast.makeText(activity, "Find--> " + activity.getResources().getString(R.string.app_name) + " Here", Toast.LENGTH_LONG).show();
    }
}
