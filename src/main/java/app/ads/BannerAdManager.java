/*
 * Builds a standard-size banner view on each call and places it in the given frame. The
 * container's visibility tracks the state: GONE when ads can't run, INVISIBLE while the request is
 * pending, VISIBLE once loaded. The ad switch and config come from the shared FlexControl
 * instance, and the network check comes from InterstitialAdManager. One lazily created instance
 * serves every screen.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppModel;

import app.overlay.InterstitialAdManager;

/**
 * Banner slot of the settings screens. The config names no banner unit, so the native unit
 * ("admobnative") is used; with ads off, no unit or no network, the container is hidden at once,
 * and a failed load hides it too.
 */
public class BannerAdManager {
    public static BannerAdManager instance;

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void loadBanner(Activity activity, FrameLayout admobBanner, final RelativeLayout container) {
        try {
            FlexAppModel details = FlexControl.instance.getAppDetails();
            if (FlexControl.instance.isAdStatusOff() || details == null || TextUtils.isEmpty(details.getAdmobnative())
                    || !InterstitialAdManager.isNetworkAvailable(activity)) {
                container.setVisibility(View.GONE);
                return;
            }
            // INVISIBLE keeps the container's space reserved while the request is pending, so the
            // layout does not jump when it turns VISIBLE.
            container.setVisibility(View.INVISIBLE);
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(details.getAdmobnative());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    container.setVisibility(View.GONE);
                }
            });
            // Clearing the frame first means a repeated call replaces the previous banner instead
            // of stacking a second one beside it.
            admobBanner.removeAllViews();
            admobBanner.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            container.setVisibility(View.GONE);
        }
    }
}
