/*
 * Action 0 is the next button of the three-page how-to pager; any other actionId sends the
 * ACTION_COLLLAPERD broadcast through a ControlPanel's context. On pages 0 and 1, next moves
 * forward. On page 2 it ends the tutorial: it closes the activity, or, when the activity was
 * opened from the splash screen, it shows an interstitial whose callback picks the next screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torlerio.flexcontrolcenterthemes.activities.HowToActivity;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;

import app.overlay.AppUtils;
import app.overlay.InterstitialAdManager;
import app.panel.ControlPanel;

public final class HowToPagerListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    @Override
    final public void onClick(View view) {
        switch (actionId) {
            case 0: {
                HowToActivity howToActivity = (HowToActivity) target;
                // currentPosition is kept by the activity. Any value other than 1 or 2 is treated
                // like 0, so the click moves to page 1.
                int position = howToActivity.currentPosition;
                if (position == 2) {
                    // isHowShow is set only while FlexControl reports the back-button screen.
                    if (FlexControl.isBackButtonScreen()) {
                        howToActivity.prefs.getEditor().putBoolean("isHowShow", true).apply();
                    }
                    if (howToActivity.startedFromSplash) {
                        InterstitialAdManager adManager;
                        InterstitialAdManager.AdCallback callback;
                        // The order matters: a screen number of 1 or more opens the start screen
                        // and skips the permission check. Otherwise the granted path needs the
                        // permission check and permission_grant both to pass.
                        if (FlexControl.getAppScreenNumber() >= 1) {
                            adManager = InterstitialAdManager.getInstance();
                            callback = new HowToStartListener(howToActivity);
                        } else if (new AppUtils().checkPermissions(howToActivity) && howToActivity.prefs.prefs.getBoolean("permission_grant", false)) {
                            adManager = InterstitialAdManager.getInstance();
                            callback = new HowToMainListener(howToActivity);
                        } else {
                            adManager = InterstitialAdManager.getInstance();
                            callback = new HowToPermissionListener(howToActivity);
                        }
                        adManager.showInterstitial(howToActivity, callback);
                    } else {
                        // When the activity was not opened from the splash screen, the last page
                        // just finishes the activity, with no ad.
                        howToActivity.finish();
                    }
                } else {
                    ViewPager pager = howToActivity.pager;
                    if (position == 1) {
                        pager.setCurrentItem(2);
                    } else {
                        pager.setCurrentItem(1);
                    }
                }
                return;
            }

            default: {
                ((ControlPanel) target).context.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
                return;

            }
        }
    }

    /**
     * Takes Object rather than an activity type because the default branch casts the target to
     * ControlPanel.
     */
    public HowToPagerListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

}
