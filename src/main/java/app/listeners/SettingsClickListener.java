/*
 * Click handler that dispatches on caseId across three screens. Case 0 opens this app's Play Store
 * page from the app settings screen. Case 1 switches the main screen to notification priority by
 * retinting and reselecting its icons and saving the choice. Any other value opens the privacy URL
 * from FlexControl's app details on the start screen, trying Chrome first and then any browser.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.StartActivity;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.enums.StatusBar;

import app.overlay.ControlPrefStore;

/**
 * Listener for click action on settings.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final int caseId;
    public final Object target;

    public SettingsClickListener(AppCompatActivity activity, int caseId) {
        super();
        this.caseId = caseId;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (caseId) {
            case 0:
                final AppSettingActivity appSettingActivity = (AppSettingActivity) this.target;

                try {
                    final String appPackageName = appSettingActivity.getPackageName();
                    // The store URL uses the running package name, so it points at this app's own
                    // listing.
                    String url = "https://play.google.com/store/apps/details?id=" +
                            appPackageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // If no app can show the URL, the toast below appears; any other exception is
                    // dropped with no feedback.
                    appSettingActivity.startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    // Uses appSettingActivity.getActivity() as the toast context.
                    Toast.makeText(appSettingActivity.getActivity(), " unable to find app", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                break;
            case 1:
                final MainActivity mainActivity = (MainActivity) this.target;

                // Retints both panel icons and moves the selection from controlsIcon to notiIcon
                // before the choice is saved.
                mainActivity.panel1Icon.setColorFilter(ContextCompat.getColor(mainActivity.activity, R.color.appColor));
                mainActivity.panel2Icon.setColorFilter(ContextCompat.getColor(mainActivity.activity, R.color.color4));
                mainActivity.controlsIcon.setSelected(false);
                mainActivity.notiIcon.setSelected(true);
                ControlPrefStore prefs = mainActivity.prefs;
                // name() returns the enum constant's declared name, so "Notification" is the value
                // stored under set_priority.
                final String priority = StatusBar.Notification.name();
                prefs.getEditor().putString("set_priority", priority).apply();
                break;
            default:
                final StartActivity startActivity = (StartActivity) this.target;

                try {
                    // The && order runs each null check before the value it guards is used, so
                    // trim is never called on null.
                    if (FlexControl.instance.getAppDetails() != null && FlexControl.instance.getAppDetails().getPrivacy() != null &&
                            !FlexControl.instance.getAppDetails().getPrivacy().trim().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(FlexControl.instance.getAppDetails().getPrivacy()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Pinned to Chrome first. If Chrome is missing, the catch clears the
                        // package and retries with any browser.
                        intent.setPackage("com.android.chrome");

                        try {
                            startActivity.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // Chrome not installed, open with default browser
                            intent.setPackage(null);
                            startActivity.startActivity(intent);
                        }

                    } else {
                        // This handler shows the same toast for every failure, including a missing
                        // browser caught by the outer catch, while the settings screen's privacy
                        // handler uses separate messages.
                        Toast.makeText(startActivity, "Unable to open", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(startActivity, "Unable to open", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
