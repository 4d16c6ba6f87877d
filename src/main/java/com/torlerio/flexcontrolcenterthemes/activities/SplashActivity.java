/*
 * Runs the launch screen. On first run it seeds a default control list. Then, if a network is
 * present, it requests app and ad settings from a remote API while a six-second countdown runs;
 * without one, it shows a no-internet dialog instead. Navigation goes through proceedToNextScreen,
 * which is reached from the countdown's onFinish or directly from loadAdsThenProceed when ads are
 * off or fail. The countdown timer, Retrofit client and adsRequested flag are static, so every
 * instance and lifecycle callback works on the same ones.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.customview.AdCountdownTimer;
import com.torlerio.flexcontrolcenterthemes.enums.Controls;
import com.torlerio.flexcontrolcenterthemes.interfaces.FlexAPI;
import com.torlerio.flexcontrolcenterthemes.models.ControlsModel;
import com.torlerio.flexcontrolcenterthemes.models.FlexAdData;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppData;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppModel;

import app.controls.PrefUtils;

import app.listeners.DialogActionListener;
import app.listeners.SettingsClickListener2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;

import app.panel.NativeAdLoader;

import app.overlay.AppUtils;
import app.overlay.ControlPrefStore;
import app.overlay.InterstitialAdManager;

import app.ads.AdStatusFlags;

import app.network.ApiConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class SplashActivity extends AppCompatActivity {
    /**
     * The one countdown all methods stop or replace; every place that stops it calls pause then
     * cancel inside a try that ignores errors.
     */
    public static AdCountdownTimer countDownTimer;
    public static Gson gson;
    public static Retrofit retrofit;
    /**
     * Keeps the interstitial and native ad loads to once per process: it is cleared only when the
     * class is loaded and set once loading starts.
     */
    public static boolean adsRequested;
    /**
     * Builder for the OkHttp client; its build result is used only when createRetrofit first
     * creates the Retrofit instance.
     */
    public static OkHttpClient.Builder httpClientBuilder;
    /**
     * Set in onCreate to the latest splash so other code can reach it statically.
     */
    public static SplashActivity instance;
    public FlexControl flexControl = FlexControl.instance;
    public ControlPrefStore preferences;
    public ProgressBar progressBar;
    public Dialog noInternetDialog;
    public long startTime = System.currentTimeMillis();
    public long lastClickTime;

    // Shared JSON serializer used by the API converter
    static {
        // Lenient parsing lets the API converter accept JSON that strict Gson would reject.
        gson = new GsonBuilder().setLenient().create();
        httpClientBuilder = new OkHttpClient.Builder();
        SplashActivity.adsRequested = false;
    }

    /**
     * Back presses are ignored, so the user cannot leave during the countdown or while the dialog
     * is up.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resets these process-wide flags on every launch; firstStart stays false until
        // stopSplash, proceedToNextScreen or onDestroy sets it true.
        FlexControl.firstStart = false;
        AdStatusFlags.adStatusChecked = false;
        NativeAdLoader.firstRequest = false;

        super.onCreate(savedInstanceState);

        // A launcher intent reaching a splash that is not the task root means the app's task
        // already exists, so this copy finishes and the existing task is shown instead of a second
        // splash.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }


        setContentView(R.layout.activity_splash);


        preferences = new ControlPrefStore(this);

        // A missing is_first reads as false, so only the first launch stores a list with one
        // enabled Alarm entry as JSON under include_control; is_first is then set so later
        // launches keep the user's list.
        if (!preferences.prefs.getBoolean("is_first",
                false)) {

            List<ControlsModel> defaultControls = new ArrayList<>();
            defaultControls.add(new ControlsModel(Controls.Alarm.getResId(),
                    Controls.Alarm.getControlName(), true));
            preferences.getEditor().putString("include_control",
                    new Gson().toJson(defaultControls)).apply();


            PrefUtils.savePrefBoolean(preferences, "is_first",
                    true);

        }


        progressBar = findViewById(R.id.improg);

        instance = this;

        // The request is only enqueued here, so the countdown starts at once and both run in
        // parallel.
        if (isNetworkAvailable()) {
            fetchFlexAd();
            startCountdown();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Any previous timer is cancelled before a new one is made, so only one onFinish can fire.
     * With 6000 ms and 1000 ms ticks, onFinish comes about six seconds after start unless the
     * timer is paused; onPause and onResume call pause and resume on it.
     */
    public void startCountdown() {
        FlexControl.firstStart = false;
        progressBar.setVisibility(View.VISIBLE);

        try {
            if (countDownTimer != null) {
                countDownTimer.pause();
                countDownTimer.cancel();
            }
        } catch (Exception exception) {
        }

        countDownTimer = new AdCountdownTimer(6000, 1000, true) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Network is checked again at the end: connected leads to the next screen,
                // otherwise any showing dialog is dismissed first so a single new one is left on
                // screen.
                if (SplashActivity.this.isNetworkAvailable()) {
                    SplashActivity.this.proceedToNextScreen();
                } else {
                    try {
                        if (noInternetDialog != null && noInternetDialog.isShowing()) {
                            noInternetDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SplashActivity.this.showNoInternetDialog();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * True only when an active network exists and is connected or still connecting; a null manager
     * or any other exception counts as offline.
     */
    public final boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return false;
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Builds a new dialog each call and replaces the field, so dismissDialog only reaches the
     * latest one. It is not cancelable, so only its two buttons close it. The countdown is stopped
     * and the progress bar hidden so the splash does not move on behind the dialog.
     */
    public final void showNoInternetDialog() {

        noInternetDialog = new Dialog(this);

        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_internet);
        noInternetDialog.setCancelable(false);

        Window window = noInternetDialog.getWindow();

        // Adjust dialog width and height
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Set transparent background
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        // Adjust window attributes
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Full width, content height, centered, with the rest of the screen dimmed to 0.82.
        windowParams.gravity = Gravity.CENTER;

// Set the flag to dim background
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

// Set the dim amount (from 0.0f to 1.0f)
        window.setDimAmount(0.82f);


        window.setAttributes(windowParams);

        TextView quitAppButton = noInternetDialog.findViewById(R.id.quitappbutton);
        TextView tryAgainButton = noInternetDialog.findViewById(R.id.tryagainbutton);

        try {
            progressBar.setVisibility(View.INVISIBLE);
            if (countDownTimer != null) {
                countDownTimer.pause();
                countDownTimer.cancel();
            }
        } catch (Exception exception) {
        }

        quitAppButton.setOnClickListener(new DialogActionListener(this, 1));
        tryAgainButton.setOnClickListener(new SettingsClickListener2(this, 1));
        try {
            // Showing a dialog on a finishing activity fails with a window error, so it is shown
            // only while the activity is alive.
            if (!SplashActivity.this.isFinishing()) {
                noInternetDialog.show();
            }
        } catch (Exception exception) {
        }
    }

    // Dismiss no internet dialog
    public final void dismissDialog() {

        // Does nothing when the dialog was never created or is already hidden; errors are
        // swallowed.
        try {


            // Check if noInternetDialog is initialized and showing
            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                // Dismiss the dialog
                noInternetDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends the splash state without navigating: firstStart is set, the timer is cancelled, and the
     * progress bar and dialog are hidden.
     */
    public void stopSplash() {
        FlexControl.firstStart = true;
        try {
            if (countDownTimer != null) {
                countDownTimer.pause();
                countDownTimer.cancel();
            }
        } catch (Exception exception) {
        }
        progressBar.setVisibility(View.INVISIBLE);
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a pending onFinish from starting activities after the splash is
        // gone.
        FlexControl.firstStart = true;
        try {

            if (countDownTimer != null) {
                countDownTimer.pause();
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {

            if (countDownTimer != null) {
                // Only paused, not cancelled, so onResume can continue the same countdown.
                countDownTimer.pause();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        try {
            if (countDownTimer != null) {
                countDownTimer.resume();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Can be reached from both the countdown and the ad flow, so it cancels the timer first;
     * otherwise onFinish could navigate a second time.
     */
    public void proceedToNextScreen() {
        FlexControl.firstStart = true;
        dismissDialog();

        try {

            if (countDownTimer != null) {
                countDownTimer.pause();
                countDownTimer.cancel();
            }

        } catch (Exception exception) {
        }

        // After 250 ms it routes the user. With a back-button screen: screen number 1 or more
        // opens HowTo if isHowShow is unset, else Start; below 1, HowTo if unset, else the main or
        // permission check. Without one: 1 or more opens Start, else the main or permission check.
        // Example: no back-button screen and screen number 0 goes to openMainOrPermission.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity activity = SplashActivity.this;

                if (FlexControl.isBackButtonScreen()) {
                    if (FlexControl.getAppScreenNumber() >= 1) {
                        if (!activity.preferences.prefs.getBoolean("isHowShow", false)) {
                            Intent howToIntent = new Intent(SplashActivity.this, HowToActivity.class);
                            activity.startActivity(howToIntent.putExtra("fromSplash", true));
                            activity.finish();
                            return;
                        }
                        Intent intent = new Intent(activity, StartActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        return;
                    }
                    if (!activity.preferences.prefs.getBoolean("isHowShow", false)) {
                        Intent howToIntent = new Intent(SplashActivity.this, HowToActivity.class);
                        activity.startActivity(howToIntent.putExtra("fromSplash", true));
                        activity.finish();
                        return;
                    }
                } else if (FlexControl.getAppScreenNumber() >= 1) {
                    Intent intent = new Intent(activity, StartActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
                SplashActivity.openMainOrPermission(activity);
            }
        }, 250);
    }

    public final void fetchFlexAd() {
        try {

            InterstitialAdManager.getInstance();


            // The request is keyed by this app's package name; a security exception from
            // createRetrofit is swallowed, leaving the countdown alone to move on.
            SplashActivity.createRetrofit().create(FlexAPI.class).getFlexAD(getPackageName()).enqueue(new Callback<FlexAdData>() {
                @Override
                public void onResponse(Call<FlexAdData> call, Response<FlexAdData> response) {
                    // On success the app details are stored before loadAdsThenProceed runs, and
                    // ads_details is saved only after it returns. An empty body, an error status
                    // or a network failure still calls loadAdsThenProceed.
                    if (response.body() != null && response.isSuccessful()) {
                        FlexAppModel flexAppModel = response.body().getAppdetail();
                        FlexControl.prefs.edit().putString("app_details", new Gson().toJson(flexAppModel)).apply();


                        loadAdsThenProceed(SplashActivity.this);

                        ArrayList<FlexAppData> adsdetail = response.body().getAdsdetail();
                        FlexControl.prefs.edit().putString("ads_details", new Gson().toJson(adsdetail)).apply();


                    } else {
                        loadAdsThenProceed(SplashActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<FlexAdData> call, Throwable throwable) {
                    loadAdsThenProceed(SplashActivity.this);
                }
            });
        } catch (Exception exception) {
        }

    }

    /**
     * Replaces FlexControl.adManager, then reads the app details. If adstatus equals "1", ignoring
     * case, it starts AdMob when admobnew is set, loads the show counter and, once per process,
     * starts ad loading, leaving navigation to the countdown. Any other status, missing details or
     * an exception navigates at once. For example, adstatus "0" calls proceedToNextScreen, which
     * cancels the countdown.
     */
    public static void loadAdsThenProceed(final SplashActivity activity) {

        FlexControl control = activity.flexControl;
        // The result is unused; the call only throws NullPointerException when flexControl is
        // null, before adManager is replaced.
        control.getClass();
        FlexControl.adManager = new AdStatusFlags(control);

        try {
            FlexAppModel flexAppModel = FlexControl.instance.getAppDetails();
            if (flexAppModel != null && flexAppModel.getAdstatus() != null && !TextUtils.isEmpty(flexAppModel.getAdstatus()) && flexAppModel.getAdstatus().equalsIgnoreCase("1")) {

                if (flexAppModel.getAdmobnew() != null && !TextUtils.isEmpty(flexAppModel.getAdmobnew()) && FlexControl.adManager != null) {
                    AdStatusFlags.initAdmob();
                }


                InterstitialAdManager.adShowCount = FlexControl.readCounter();


                if (!SplashActivity.adsRequested) {
                    SplashActivity.adsRequested = true;
                    NativeAdLoader.firstRequest = false;
                    InterstitialAdManager.getInstance().loadAd(activity);
                    NativeAdLoader.loadAd(activity);
                }
            } else {
                activity.proceedToNextScreen();
            }
        } catch (Exception exception) {
            activity.proceedToNextScreen();
        }

    }



    public static void openMainOrPermission(SplashActivity activity) {
        Intent intent;
        // The permission screen, with goNext set, opens unless the runtime check passes and
        // permission_grant is stored true; the splash finishes either way, so back does not return
        // to it.
        if (!new AppUtils().checkPermissions(activity) || !activity.preferences.prefs.getBoolean("permission_grant", false)) {
            intent = new Intent(activity, PermissionActivity.class).putExtra("goNext", true);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Builds the Retrofit instance on the first call and returns the cached one after that. Bodies
     * are logged in full.
     */
    public static Retrofit createRetrofit() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(httpLoggingInterceptor);
        if (retrofit == null) {
            // The base URL must be absolute and its path must end in "/": "/api/" passes and
            // "/api" throws. Callbacks are delivered on the main looper, as on a phone.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(ApiConfig.baseUrl).client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson)).callbackExecutor(mainHandler::post).build();
        }
        return retrofit;
    }
}
