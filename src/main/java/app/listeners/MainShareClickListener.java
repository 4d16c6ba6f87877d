package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.overlay.InterstitialAdManager;

import com.torlerio.flexcontrolcenterthemes.activities.MainActivity;
import com.torlerio.flexcontrolcenterthemes.activities.StartActivity;

/**
 * One listener, two entry points: opens control settings from the main screen (after the ad
 * callback) and shares the app from the start screen (immediate). Dispatches via {@link #mode}.
 */
public final class MainShareClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public MainShareClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 needs a MainActivity target. Any other mode is treated as the start screen's
        // share button.
        if (mode == 0) {
            MainActivity activity = (MainActivity) this.target;
            InterstitialAdManager.getInstance().showInterstitial(activity, new MainControlSettingsListener(activity));
            return;
        }

        StartActivity activity = (StartActivity) this.target;
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore taps that come within a second of the previous one.
        if (currentTimeMillis - activity.lastClickTime < 1000L) {
            return;
        }
        // This is set before sending, so a tap is debounced even if the share below throws. With
        // taps at 5000 and 5900 ms, the second is dropped.
        activity.lastClickTime = currentTimeMillis;
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", "here Flex: Control Center....");
            StringBuilder sb = new StringBuilder("here Flex: Control Center....https://play.google.com/store/apps/details?id=");
            sb.append(activity.getPackageName());
            sb.append("\n\n");
            intent.putExtra("android.intent.extra.TEXT", sb.toString());
            activity.startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
