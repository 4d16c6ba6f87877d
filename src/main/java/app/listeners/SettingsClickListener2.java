/*
 * Action 0 on the settings screen shows an interstitial, then opens the other-apps screen through
 * StartNavigator action 0. Any other actionId is a retry button on the splash screen. The retry
 * ignores fast repeat taps and cancels and dismisses the shared countdown timer. When a network is
 * available, it clears FlexControl.firstStart, closes the dialog, fetches the ad and restarts the
 * countdown.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torlerio.flexcontrolcenterthemes.activities.AppSettingActivity;
import com.torlerio.flexcontrolcenterthemes.activities.SplashActivity;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.customview.AdCountdownTimer;

import app.overlay.InterstitialAdManager;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final int actionId;
    public final Object target;


    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                AppSettingActivity appSettingActivity = (AppSettingActivity) target;
                InterstitialAdManager.getInstance().showInterstitial(appSettingActivity, new StartNavigator(appSettingActivity, 0));
                return;

            }
            default: {
                SplashActivity splashActivity = (SplashActivity) target;
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore repeated clicks within 1.2 seconds
                if (currentTimeMillis - splashActivity.lastClickTime >= 1200L) {
                    splashActivity.lastClickTime = currentTimeMillis;
                    try {
                        // countDownTimer is static, so it is read through the class. A failure in
                        // cancel or dismiss is swallowed, so the retry still goes on.
                        AdCountdownTimer timer = SplashActivity.countDownTimer;
                        if (timer != null) {
                            timer.cancel();
                            SplashActivity.countDownTimer.dismiss();
                        }
                    } catch (Exception e) {}
                    // Without a network, only a toast shows. lastClickTime is already set, so
                    // another tap must still wait 1.2 seconds.
                    if (splashActivity.isNetworkAvailable()) {
                        FlexControl.firstStart = false;
                        splashActivity.dismissDialog();
                        splashActivity.fetchFlexAd();
                        splashActivity.startCountdown();
                    } else {
                        Toast.makeText(splashActivity, "Check your internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }
                return;

            }
        }
    }

    public SettingsClickListener2(AppCompatActivity appCompatActivity,int actionId) {
        this.actionId = actionId;
        this.target = appCompatActivity;
    }

}
