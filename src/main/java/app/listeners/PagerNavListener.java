/*
 * Action 0 is the back button of the how-to pager and action 1 the back button of the image list
 * screen. Any other actionId opens notification settings from a ControlPanel and then broadcasts
 * ACTION_COLLLAPERD.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torlerio.flexcontrolcenterthemes.activities.HowToActivity;
import com.torlerio.flexcontrolcenterthemes.activities.ShowImagesActivity;

import app.panel.ControlPanel;

public final class PagerNavListener implements View.OnClickListener {

    public final int actionId;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                HowToActivity howToActivity = (HowToActivity) target;
                int position = howToActivity.currentPosition;
                // Moves back one page from page 2 or page 1; on page 0 the click does nothing.
                if (position == 2) {
                    howToActivity.pager.setCurrentItem(1);
                    return;
                } else if (position == 1) {
                    howToActivity.pager.setCurrentItem(0);
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                ShowImagesActivity showImagesActivity = (ShowImagesActivity) target;
                showImagesActivity.getOnBackPressedDispatcher().onBackPressed();
                return;

            }
            default: {
                ControlPanel controlPanel = (ControlPanel) target;
                Intent intent = new Intent("android.settings.ALL_APPS_NOTIFICATION_SETTINGS");
                // resolveActivity returns null when no activity handles the all-apps notification
                // screen. The intent then falls back to the general application settings action.
                if (controlPanel.context.getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setAction("android.settings.APPLICATION_SETTINGS");
                }
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If starting the activity still throws, a toast reports it. The collapse
                // broadcast below is sent either way.
                try {
                    controlPanel.context.startActivity(intent);
                } catch (Exception e) {
                    Toast
                            .makeText(controlPanel.context, "Setting not found!", Toast.LENGTH_SHORT).show();
                }
                controlPanel.context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                return;

            }
        }
    }

    public PagerNavListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

}
