/*
 * Click handler that picks its action by caseId. Case 0 shows an interstitial from the app
 * settings screen and hands it a HowToNavigator for the next step. Any other value dismisses the
 * splash screen's no-internet dialog and closes the splash activity with finishAffinity.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.overlay.InterstitialAdManager;

import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;
import com.torlerio.flexcontrolcenterthemes.activities.SplashActivity;

/**
 * Click listener for the app settings and splash screens.
 */
public final class DialogActionListener implements View.OnClickListener {

    public final int caseId;
    public final Object target;

    public DialogActionListener(AppCompatActivity activity, int caseId) {
        super();
        this.caseId = caseId;
        // Stored as Object and cast in each case, so the activity passed in must match the caseId
        // or the click throws ClassCastException.
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (caseId) {
            case 0:
                AppSettingActivity activity = (AppSettingActivity) this.target;

                final InterstitialAdManager ads = InterstitialAdManager.getInstance();
                ads.showInterstitial(activity, new HowToNavigator(activity));
                break;
            default:
                SplashActivity splashActivity = (SplashActivity) this.target;

                splashActivity.noInternetDialog.dismiss();
                splashActivity.finishAffinity();
                break;
        }

    }
}
