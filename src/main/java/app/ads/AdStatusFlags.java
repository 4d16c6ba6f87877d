/*
 * Holds one app-open ad in a static field and shows it over whichever activity is current.
 * initAdmob loads into appOpenAd and showAd uses it up. While the ad is visible, the full-screen
 * callback raises disabled. On dismissal or a failed show, it clears the ad, lowers disabled, runs
 * the caller's callback and starts loading the next ad. The constructor must run before initAdmob,
 * which reads app. All state is static and shared by the whole process.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppModel;

/**
 * App-open ad manager. FlexControl keeps currentActivity up to date; disabled is true only while an
 * app-open ad is on screen.
 */
public class AdStatusFlags {
    public static Activity currentActivity;
    public static boolean disabled;
    public static boolean adStatusChecked;
    public static boolean openedFromNotification;
    public static boolean launchedFromPanel;
    /**
     * Set only by the constructor. initAdmob dereferences it, so an AdStatusFlags must be built
     * before the first load.
     */
    public static FlexControl app;
    public static AppOpenAd appOpenAd;

    public AdStatusFlags(FlexControl app) {
        AdStatusFlags.app = app;
    }

    /** Loads an app-open ad with the "admobnew" unit, unless one is held already. */
    public static void initAdmob() {
        FlexAppModel details = app.getAppDetails();
        // Because a held ad makes this return early, repeated calls never replace a loaded ad. A
        // null config or an empty unit id means nothing is requested.
        if (isAdAvailable() || details == null || TextUtils.isEmpty(details.getAdmobnew())) {
            return;
        }
        AppOpenAd.load(app, details.getAdmobnew(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the reference on failure lets the next initAdmob call try
                        // again.
                        appOpenAd = null;
                    }
                });
    }

    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Shows the held ad on currentActivity and calls back once it is gone; without an ad or an
     * activity it calls back at once. While an ad is on screen, further calls are ignored.
     */
    public static void showAd(final FlexControl.AdCallback callback) {
        // The callback is dropped here rather than queued, so a caller that arrives while an ad is
        // up never receives onComplete.
        if (disabled) {
            return;
        }
        if (!isAdAvailable() || currentActivity == null) {
            callback.onComplete();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                disabled = true;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show takes the dismissal path, so the callback still runs once and a
                // fresh load starts.
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before initAdmob runs, because initAdmob skips loading while any ad is
                // still held.
                appOpenAd = null;
                disabled = false;
                callback.onComplete();
                initAdmob();
            }
        });
        appOpenAd.show(currentActivity);
    }
}
