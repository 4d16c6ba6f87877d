/*
 * Gates and shows full-screen interstitial ads through one shared manager. showInterstitial drops
 * rapid repeat calls, stops on the global disable flag, and answers at once when app settings turn
 * ads off or there is no network. It then uses a frequency counter so only some eligible calls
 * reach showLoadingDialog. showLoadingDialog shows a ready ad at once, or starts loadAd and puts
 * up a dimmed loading dialog while a countdown polls for the ad. The loaded ad, the loading flag,
 * the show counter and the shown flag are static and shared by every caller.
 */
package app.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ads.AdStatusFlags;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.customview.AdCountdownTimer;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {

    /**
     * The single loaded ad; non-null means it is ready to show. loadAd's listener fills it on
     * success and clears it on failure.
     */
    public static InterstitialAd interstitialAd;
    public static InterstitialAdManager instance;
    public AdCountdownTimer countDownTimer;
    public AdCallback callback;
    /**
     * Calls counted since the last shown ad, compared against FlexControl.readCounter() in
     * showInterstitial.
     */
    public static int adShowCount;
    /**
     * Time of the last accepted call or countdown event. The countdown refreshes it on each tick
     * and at the end, so calls landing within 700 ms of those are dropped as well.
     */
    public long lastClickTime = System.currentTimeMillis();
    public Dialog loadingDialog;
    /**
     * Set just before the countdown shows the ad.
     */
    public static boolean adShown = false;
    public static boolean adLoading = false;

    /**
     * Creates the shared manager on the first call and returns that same object on later calls.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void showInterstitial(final Activity activity, AdCallback adCallback) {
        long now = System.currentTimeMillis();
        // A second call within 700 ms of the last accepted one returns without invoking adCallback
        // at all.
        if (now - lastClickTime < 700) {
            return;
        }
        lastClickTime = now;

        // Stored before the checks so the countdown can answer it later. When the disable flag is
        // set, the call returns with the callback stored but never invoked.
        callback = adCallback;

        if (AdStatusFlags.disabled) {
            return;
        }

        FlexControl flexControl = FlexControl.instance;
        boolean showDefaultAds = flexControl.getAppDetails() == null || flexControl.getAppDetails().getAdstatus() == null || TextUtils.isEmpty(flexControl.getAppDetails().getAdstatus()) || !flexControl.getAppDetails().getAdstatus().equalsIgnoreCase("1") || flexControl.getAppDetails().getAdmobinter() == null || TextUtils.isEmpty(flexControl.getAppDetails().getAdmobinter());
        // Ads are off unless app details exist, adstatus equals "1" ignoring case, and an
        // interstitial unit id is present. In that case, or when offline, the caller gets an empty
        // result at once and nothing is loaded.
        if (showDefaultAds || !isNetworkAvailable(activity)) {
            adCallback.onResult("");
            return;
        }

        // Example with readCounter() = 3 and adShowCount starting at 0: calls 1 to 3 are skipped
        // and raise the count to 3, call 4 matches and resets it to 1, then calls 5 and 6 are
        // skipped and call 7 shows. A counter of 1 or less lets every call through.
        if (FlexControl.readCounter() > 1) {
            int counter = FlexControl.readCounter();
            if (counter != adShowCount) {
                if (callback != null) {
                    callback.onResult("");
                    callback = null;
                }
                adShowCount++;
                return;
            } else {
                adShowCount = 1;
            }
        }


        showLoadingDialog(activity);
    }

    public void loadAd(Activity activity) {

        // This flag keeps requests from overlapping. Every path that does not hand off to the
        // listener clears it at the end, and the listener clears it in onAdLoaded or onAdFailedToLoad.
        if (adLoading) {
            return;
        }
        adLoading = true;
        try {
            FlexAppModel appDetails = FlexControl.instance.getAppDetails();
            // Skips the request when an ad is already held or app details are missing, falling
            // through to clear adLoading.
            if (appDetails != null && interstitialAd == null) {
                boolean showDefaultAds = appDetails.getAdmobinter() == null || TextUtils.isEmpty(appDetails.getAdmobinter()) || appDetails.getAdstatus() == null || TextUtils.isEmpty(appDetails.getAdstatus()) || !appDetails.getAdstatus().equalsIgnoreCase("1");
                if (!showDefaultAds) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(activity, appDetails.getAdmobinter(), adRequest,
                            new Loader(this) {
                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    adLoading = false;
                                    interstitialAd = ad;

                                    // The full-screen callback receives the Loader, whose manager
                                    // field leads back to this manager.
                                    interstitialAd.setFullScreenContentCallback(new LoadCallback(this));

                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                    interstitialAd = null;
                                    adLoading = false;
                                }
                            });
                    // Returning here leaves adLoading true until the listener reports back.
                    return;
                } else {
                    interstitialAd = null;
                }
            }
            adLoading = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A network that is still connecting counts as available, and any exception reads as offline.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        } catch (Exception ex) {
            return false;
        }
    }

    public final void showLoadingDialog(final Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            try {
                // Stops a countdown left over from an earlier call before starting a new one.
                if (countDownTimer != null) {
                    countDownTimer.pause();
                    countDownTimer.cancel();
                }
            } catch (Exception ex) {

            }

            if (interstitialAd == null) {
                loadAd(activity);
            }

            // Closes a dialog from an earlier call before its reference is replaced, so no showing
            // dialog is left unreachable.
            dismissLoadingDialog();
            loadingDialog = new Dialog(activity);
            loadingDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature has to run before setContentView, or the platform throws.
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loading_gd);
            loadingDialog.setCancelable(false);

            Window window = loadingDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            loadingDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims the activity behind the dialog to 82 percent so the loading view stands out.
            window.setDimAmount(0.82f);

            window.setAttributes(wlp);

            // This is to show the loading dialog unless the activity is getting destroyed
            try {
                if (!activity.isFinishing()) {
                    loadingDialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            (countDownTimer = new AdCountdownTimer(5000, 1000L, true) {
                // Each tick polls for the ad that loadAd may have fetched meanwhile. The first
                // tick that finds it stops the timer, closes the dialog and shows the ad.
                @Override
                public void onTick(long millisUntilFinished) {

                    lastClickTime = System.currentTimeMillis();
                    if (AdStatusFlags.disabled) {
                        return;
                    }

                    if (interstitialAd != null) {
                        try {
                            if (countDownTimer != null) {
                                countDownTimer.pause();
                                countDownTimer.cancel();
                            }
                        } catch (Exception ex) {

                        }

                        dismissLoadingDialog();
                        adShown = true;
                        interstitialAd.show(activity);
                    }
                }

                @Override
                public void onFinish() {
                    lastClickTime = System.currentTimeMillis();

                    // The dialog is closed even when the disable flag then stops the ad from
                    // showing.
                    dismissLoadingDialog();

                    if (AdStatusFlags.disabled) {
                        return;
                    }
                    if (interstitialAd != null) {
                        adShown = true;
                        interstitialAd.show(activity);

                    } else {
                        // No ad arrived in time. Setting the count to the counter makes the next
                        // showInterstitial call try again instead of waiting a full cycle, and the
                        // caller gets an empty result.
                        adShowCount = FlexControl.readCounter();
                        if (callback != null) {
                            callback.onResult("");
                            callback = null;
                        }
                    }

                }

            }).start();
        }
    }

    /**
     * Any exception from isShowing or dismiss is caught and logged.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the outcome; every call shown here passes an empty string.
     */
    public interface AdCallback {
        void onResult(String message);
    }

    /** The interstitial load callback; LoadCallback reaches the manager's waiting callback through it. */
    public static class Loader extends InterstitialAdLoadCallback {
        /**
         * Lets callbacks built from this loader reach the manager that started the request.
         */
        public final InterstitialAdManager manager;

        public Loader(InterstitialAdManager manager) {
            this.manager = manager;
        }
    }
}
