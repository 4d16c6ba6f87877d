/*
 * Click handler whose caseId picks one of three screens and actions. Case 0 opens the privacy URL
 * from FlexControl's app details in Chrome, falls back to any browser, and shows a toast whose
 * text tells which step failed. Case 1 shows an interstitial on the main screen and hands it
 * MainEdgeSettingsListener. Any other value opens this app's Play Store page from the start
 * screen.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.overlay.InterstitialAdManager;

import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;
import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.StartActivity;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;

/**
 * Click listener for actions on the settings, main and start screens.
 */
public final class SettingsActionClickListener implements View.OnClickListener {

    public final int caseId;
    public final Object target;

    public SettingsActionClickListener(AppCompatActivity activity, int caseId) {
        super();
        this.caseId = caseId;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (caseId) {
            case 0:
                final AppSettingActivity activity = (AppSettingActivity) this.target;

                try {
                    // Three failures get different toasts. Missing app details show "Unable to
                    // open!", a null or blank privacy URL shows "Unable to open..", and any thrown
                    // exception shows the retry message.
                    if (FlexControl.instance.getAppDetails() != null) {
                        if (FlexControl.instance.getAppDetails().getPrivacy() != null) {
                            final String privacy = FlexControl.instance.getAppDetails().getPrivacy();
                            // trim makes a URL made only of whitespace count as missing.
                            if (privacy.trim().length() != 0) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(FlexControl.instance.getAppDetails().getPrivacy()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Pinning the package to Chrome makes startActivity throw
                                // ActivityNotFoundException when Chrome is absent, which starts
                                // the fallback below.
                                intent.setPackage("com.android.chrome");

                                try {
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    // Chrome not installed, open with default browser
                                    intent.setPackage(null);
                                    // With the package cleared, any browser may handle the URL. If
                                    // none does, the outer catch shows the retry toast.
                                    activity.startActivity(intent);
                                }
                                // Returning here skips the "Unable to open.." toast that follows.
                                return;
                            }
                        }
                        Toast.makeText(activity, "Unable to open..", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Unable to open!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "Unable to open, try again after some time", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                final MainActivity mainActivity = (MainActivity) this.target;

                final InterstitialAdManager ads = InterstitialAdManager.getInstance();
                ads.showInterstitial(mainActivity, new MainEdgeSettingsListener(mainActivity));
                break;
            default:
                final StartActivity startActivity = (StartActivity) this.target;

                try {

                    final String appPackageName = startActivity.getPackageName();
                    // Built from the running package name, so the page shown is always this app's
                    // own store listing.
                    String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity.startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {

                    // Shown when no app can handle the store URL; any other exception is only
                    // logged.
                    Toast.makeText(startActivity, " unable to find app", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
