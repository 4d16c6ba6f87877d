/*
 * Android application class that stores itself in the static instance field, opens the
 * "MyAdsPrefs" preferences, starts the Mobile Ads SDK, turns on StrictMode detection, and
 * registers itself for activity callbacks and process lifecycle events. Configuration comes from a
 * JSON string under "app_details", which getAppDetails parses into a FlexAppModel on every call,
 * so the static readers always see the latest stored value. When the app comes to the foreground,
 * onStart may show an ad through AdStatusFlags. The activity callbacks keep
 * AdStatusFlags.currentActivity pointing at the latest activity and stop interstitial timers and
 * dialogs on pause.
 */
package com.torlerio.flexcontrolcenterthemes.appreceiver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.torlerio.flexcontrolcenterthemes.activities.SplashActivity;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppModel;

import app.overlay.InterstitialAdManager;

import app.ads.AdStatusFlags;

import com.google.gson.Gson;

public class FlexControl extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static FlexControl instance;
    public static SharedPreferences prefs;
    public static AdStatusFlags adManager;
    public interface AdCallback {
        void onComplete();
    }

    public static boolean firstStart = true;
    public static boolean resumed = true;


    /**
     * Returns the stored counter as an int, or 3 when details are missing or empty, the text is
     * not numeric, or instance is still null. For example, "5" gives 5 and "abc" gives 3, because
     * the NumberFormatException is caught.
     */
    public static int readCounter() {
        int counter = 3; // Default value

        try {
            FlexAppModel appModel = instance.getAppDetails();
            if (appModel != null && appModel.getCounter() != null &&
                    !TextUtils.isEmpty(appModel.getCounter())) {
                counter = Integer.valueOf(appModel.getCounter());
            }
        } catch (Exception e) {
            // Default value will be used
        }
        return counter;
    }

    /**
     * Same parsing as readCounter but reads admob3counter and defaults to 2.
     */
    public static int getAdmob3Counter() {
        int counter = 2; // Default value

        try {
            FlexAppModel appModel = instance.getAppDetails();
            if (appModel != null && appModel.getAdmob3counter() != null &&
                    !TextUtils.isEmpty(appModel.getAdmob3counter())) {
                counter = Integer.valueOf(appModel.getAdmob3counter());
            }
        } catch (Exception e) {
            // Default value will be used
        }
        return counter;
    }

    /**
     * True only when backbuttonscreen parses to exactly 1, for example "1" gives true and "0"
     * gives false. Because the default is 2, a missing or unparseable value gives false.
     */
    public static boolean isBackButtonScreen() {
        int status=2;
        try{
            FlexAppModel appModel=instance.getAppDetails();
            if(appModel!=null&&appModel.getBackbuttonscreen()!=null&&!TextUtils.isEmpty(appModel.getBackbuttonscreen())){
                status= Integer.valueOf(appModel.getBackbuttonscreen());
            }
        }catch (Exception e)
        {

        }
        return status==1;
    }

    /**
     * Unlike the other readers, this checks instance for null explicitly and defaults to 0. Each
     * getAppDetails call here re-parses the preferences JSON, so it is parsed up to four times.
     */
    public static int getAppScreenNumber() {
        int number = 0; // Default value

        try {
            FlexControl app = instance;
            if (app != null && app.getAppDetails() != null &&
                    app.getAppDetails().getAppscreennumber() != null &&
                    !TextUtils.isEmpty(app.getAppDetails().getAppscreennumber())) {
                try {
                    number = Integer.valueOf(app.getAppDetails().getAppscreennumber());
                } catch (Exception e) {
                    // Default value will be used
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // This must be set before prefs, because the next statement reaches the context through
        // instance, and the static readers rely on both.
        instance = this;

        prefs = FlexControl.instance.getApplicationContext().getSharedPreferences(
                "MyAdsPrefs", MODE_PRIVATE);

        // Mobile ads initialization
        OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        };
        // The completion listener is empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(this, listener);


        // Detection is enabled for the thread policy, which covers only the thread calling it (the
        // main thread here), and separately for the whole VM.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().build();
        StrictMode.setThreadPolicy(policy);// Only For Main Thread
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().build());


        registerActivityLifecycleCallbacks(this);
        // Registering both ways gives per-activity callbacks plus a single ON_START each time the
        // whole process returns to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    /**
     * This runs on the process-wide start, not on each activity start. It returns at once while an
     * interstitial is showing. When firstStart is true, an ad is shown without checking
     * isAdsDisabled. Otherwise ads must be enabled and available, and on completion the splash
     * screen is asked to proceed; any failure, such as a null SplashActivity.instance, is
     * swallowed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (InterstitialAdManager.adShown) {
            return;
        }

        if (firstStart) {
            AdStatusFlags.showAd(new AdCallback() {
                @Override
                public void onComplete() {

                }
            });
        } else {
            try {
                if (!instance.isAdsDisabled() && AdStatusFlags.isAdAvailable()) {
                    AdStatusFlags.showAd(new AdCallback() {
                        @Override
                        public void onComplete() {

                            try {
                                SplashActivity.instance.proceedToNextScreen();
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, loads the secondary dex files before any class in them
        // is used.
        MultiDex.install(this);
    }

    /**
     * Returns false only when adstatus equals "1" (ignoring case) and admobnew is non-empty; any
     * other case, including unparseable details, returns true. Each check re-parses the stored
     * JSON.
     */
    public boolean isAdsDisabled() {
        if (getAppDetails() == null)
            return true;
        if (getAppDetails().getAdstatus() == null)
            return true;
        if (TextUtils.isEmpty(getAppDetails().getAdstatus()))
            return true;
        if (getAppDetails().getAdstatus().equals(""))
            return true;
        if (!getAppDetails().getAdstatus().equalsIgnoreCase("1"))
            return true;
        if (getAppDetails().getAdmobnew() == null)
            return true;
        if (TextUtils.isEmpty(getAppDetails().getAdmobnew()))
            return true;
        return false;
    }

    public FlexAppModel getAppDetails() {
        FlexAppModel appDetails;
        try {
            // Gson returns null for the empty default string, so unsaved details give null.
            // Malformed JSON, or a null prefs before onCreate, also ends in null through the
            // catch.
            appDetails = new Gson().fromJson(prefs.getString("app_details", ""), FlexAppModel.class);
        } catch (Exception e) {
            appDetails = null;
        }
        return appDetails;
    }

    /**
     * The same adstatus test as isAdsDisabled, without requiring admobnew.
     */
    public boolean isAdStatusOff() {
        if (getAppDetails() == null)
            return true;
        if (getAppDetails().getAdstatus() == null)
            return true;
        if (TextUtils.isEmpty(getAppDetails().getAdstatus()))
            return true;
        if (!getAppDetails().getAdstatus().equalsIgnoreCase("1"))
            return true;
        return false;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // This field is also set on start and resume, so it tracks the most recently active
        // activity.
        AdStatusFlags.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AdStatusFlags.currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
        AdStatusFlags.currentActivity = activity;
    }

    /**
     * Each cleanup step has its own try, so a failure while stopping the countdown does not skip
     * dismissing the loading dialog.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;

        try {
            if (InterstitialAdManager.getInstance().countDownTimer != null) {
                InterstitialAdManager.getInstance().countDownTimer.cancel();
                InterstitialAdManager.getInstance().countDownTimer.finish();
            }
        } catch (Exception e) {

        }
        try {
            if (InterstitialAdManager.getInstance().loadingDialog != null) {
                InterstitialAdManager.getInstance().dismissLoadingDialog();
            }
        } catch (Exception e) {

        }
    }
    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the current one; then it stays null
        // until the next activity is created or started.
        if (AdStatusFlags.currentActivity == activity)
            AdStatusFlags.currentActivity = null;
    }
}
