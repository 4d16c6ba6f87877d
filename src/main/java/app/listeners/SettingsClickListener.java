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

    /**
     * 0 expects AppSettingActivity, 1 MainActivity, and anything else StartActivity. A wrong
     * target type fails with ClassCastException.
     */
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
                final AppSettingActivity activity2 = (AppSettingActivity) this.target;

                try {
                    final String appPackageName = activity2.getPackageName();
                    String url = "https://play.google.com/store/apps/details?id=" +
                            appPackageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity2.startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    // Uses activity2.getActivity() as the toast context.
                    Toast.makeText(activity2.getActivity(), " unable to find app", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                break;
            case 1:
                final MainActivity activity3 = (MainActivity) this.target;

                // Marks the notification choice: the icon tints switch, notiIcon is selected and
                // controlsIcon is cleared.
                activity3.panel1Icon.setColorFilter(ContextCompat.getColor(activity3.activity, R.color.appColor));
                activity3.panel2Icon.setColorFilter(ContextCompat.getColor(activity3.activity, R.color.color4));
                activity3.controlsIcon.setSelected(false);
                activity3.notiIcon.setSelected(true);
                ControlPrefStore prefs = activity3.prefs;
                // Stored by enum name, so renaming StatusBar.Notification changes the saved value.
                final String priority = StatusBar.Notification.name();
                prefs.getEditor().putString("set_priority", priority).apply();
                break;
            default:
                final StartActivity activity4 = (StartActivity) this.target;

                try {
                    // Null details, a null link and a link that is blank after trim all lead to
                    // the same toast.
                    if (FlexControl.instance.getAppDetails() != null && FlexControl.instance.getAppDetails().getPrivacy() != null &&
                            !FlexControl.instance.getAppDetails().getPrivacy().trim().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(FlexControl.instance.getAppDetails().getPrivacy()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Pinned to one browser package first; the catch clears it so any browser
                        // can take the link.
                        intent.setPackage("com.android.chrome");

                        try {
                            activity4.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // Chrome not installed, open with default browser
                            intent.setPackage(null);
                            activity4.startActivity(intent);
                        }

                    } else {
                        Toast.makeText(activity4, "Unable to open", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Also reached when the fallback launch finds no browser.
                    Toast.makeText(activity4, "Unable to open", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
