/*
 * Fills a caller's frame with a native ad in one of two layouts, and keeps at most one preloaded
 * ad in a static slot for later calls. Each show method first uses the cached ad if there is one,
 * empties the slot and may preload a replacement through loadAd. Without a cached ad, it checks
 * the ad switch, the network and the configured native unit id, then requests an ad straight into
 * a freshly inflated view. loadAd only fills the static slot and never touches views. Both show
 * methods share the three static fields, so the throttle counter and first-request flag advance
 * across both layouts, while populateBannerAd and populateMediaAd bind an ad's assets to the
 * inflated NativeAdView.
 */
package app.panel;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torlerio.flexcontrolcenterthemes.R;
import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;
import com.torlerio.flexcontrolcenterthemes.models.FlexAppModel;
import app.overlay.InterstitialAdManager;


import java.util.Objects;

public class NativeAdLoader {
    /**
     * True until the first preload decision in either show method; that first decision preloads at
     * once instead of waiting for the counter.
     */
    public static boolean firstRequest = true;
    /**
     * Counts show calls that skipped a preload. It is reset to 0 when a cached ad is shown, when
     * the count reaches 6 and a preload is issued, and when loadAd receives an ad.
     */
    public static int retryCount = 0;
    /**
     * The single preloaded ad: written by loadAd's callback, consumed and set back to null by the
     * show methods; null means nothing is cached.
     */
    public static NativeAd nativeAd;

    /**
     * Puts a native ad in the native_banner_vs layout into adFrame and sets adContainer's
     * visibility to match the outcome. A loadMethod of 1 or more allows a preload for later calls;
     * below 1, only this call's ad is shown. Exceptions thrown while this method runs are caught
     * and printed, leaving the container in whatever visibility it had reached.
     */
    public static void showNativeBanner(final Activity act, FrameLayout adFrame, RelativeLayout adContainer,int loadMethod) {
        try {
            // INVISIBLE keeps the container's layout space while the outcome is decided; the
            // failure paths switch it to GONE.
            adContainer.setVisibility(View.INVISIBLE);
            // Cached path: no network or ad-switch check is made, because the ad is already
            // loaded.
            if (nativeAd != null) {
                retryCount = 0;
                adFrame.setVisibility(View.VISIBLE);
                // Inflated without a parent, then added to adFrame after its previous children are
                // removed, so the frame holds a single ad view.
                NativeAdView adView = (NativeAdView) act.getLayoutInflater().inflate(R.layout.native_banner_vs, null);
                adFrame.removeAllViews();
                adFrame.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
                populateBannerAd(nativeAd, adView);
                // The cached ad now belongs to this view, so the slot is emptied before any
                // preload refills it.
                nativeAd = null;
                if (loadMethod < 1) {
                    return;
                }
                loadAd(act);
            } else {
                // With ads switched off or no network, the container is collapsed and no request
                // or preload is made.
                if (FlexControl.instance.isAdStatusOff()) {
                    adContainer.setVisibility(View.GONE);
                    return;
                }
                if (!InterstitialAdManager.isNetworkAvailable(act)) {
                    adContainer.setVisibility(View.GONE);
                    return;
                }
                adFrame.setVisibility(View.VISIBLE);
                NativeAdView adView = (NativeAdView) act.getLayoutInflater().inflate(R.layout.native_banner_vs, null);
                adFrame.removeAllViews();
                adFrame.addView(adView);
                // A null app model or a null or empty native unit id collapses the container; a
                // preload may still be attempted under the same throttle used further down.
                FlexAppModel mAppDetails = FlexControl.instance.getAppDetails();
                if (mAppDetails == null || mAppDetails.getAdmobnative() == null
                        || TextUtils.isEmpty(mAppDetails.getAdmobnative())) {
                    adContainer.setVisibility(View.GONE);
                    if (loadMethod >= 1 && nativeAd == null) {
                        // Preload on the first request, afterwards only on every sixth one.
                        if (firstRequest) {
                            // The first decision calls InterstitialAdManager.getInstance() and
                            // clears firstRequest, then falls through to loadAd without touching
                            // the counter.
                            InterstitialAdManager.getInstance();
                            firstRequest = false;
                        } else {
                            // With firstRequest already false, successive calls raise retryCount
                            // to 1 through 5 and return; the sixth such call reaches 6, resets it
                            // to 0 and preloads.
                            retryCount++;
                            if (retryCount < 6) {
                                return;
                            }
                            retryCount = 0;
                            if (nativeAd != null) {
                                return;
                            }
                        }
                        loadAd(act);
                    }
                    return;
                }
                String adid = mAppDetails.getAdmobnative();
                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(act, adid);
                // The callback parameter shadows the static field, so the fresh ad goes straight
                // into this view and is never stored in the cache slot.
                NativeAd.OnNativeAdLoadedListener onUnifiedNativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The container is revealed only when an ad arrives; this callback runs
                        // after the request completes, outside this method's try block.
                        adContainer.setVisibility(View.VISIBLE);
                        populateBannerAd(nativeAd, adView);
                    }
                };
                adLoaderBuilder.forNativeAd(onUnifiedNativeAdLoadedListener);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed request collapses the container, so no empty placeholder stays
                        // on screen.
                        adContainer.setVisibility(View.GONE);
                    }
                };
                adLoaderBuilder.withAdListener(adListener);
                AdLoader adLoader = adLoaderBuilder.build();
                // The request is asynchronous and the steps below run at once, so a preload may
                // start while this view's own ad is still loading.
                adLoader.loadAd(new AdRequest.Builder().build());

                if (loadMethod < 1) {
                    return;
                }
                if (nativeAd != null) {
                    return;
                }

                // Preload on the first request, afterwards only on every sixth one.
                if (firstRequest) {
                    InterstitialAdManager.getInstance();
                    firstRequest = false;
                } else {
                    // Same throttle as the missing-id branch. For example, a counter at 5 becomes
                    // 6, is reset to 0, and loadAd runs.
                    retryCount++;
                    if (retryCount < 6) {
                        return;
                    } else {
                        retryCount = 0;
                        if (nativeAd != null) {
                            return;
                        }


                    }
                }
                loadAd(act);
            }

        }

        catch (Exception e){
            e.printStackTrace();
        }
}

    /**
     * Same flow as showNativeBanner, but it inflates layout_native1 and binds through
     * populateMediaAd, so the ad's media content can be shown as well. The cache slot, counter and
     * first-request flag are shared with showNativeBanner, so an ad preloaded after one layout may
     * be consumed by the other.
     */
    public static void showNativeBannerAlt(final Activity act, FrameLayout adFrame, RelativeLayout adContainer,int loadMethod) {
        try {
            adContainer.setVisibility(View.INVISIBLE);
            if (nativeAd != null) {
                retryCount = 0;
                adFrame.setVisibility(View.VISIBLE);
                // The media view is looked up as ad_media in this layout; if it is absent,
                // populateMediaAd simply shows no media.
                NativeAdView adView = (NativeAdView) act.getLayoutInflater().inflate(R.layout.layout_native1, null);
                adFrame.removeAllViews();
                adFrame.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
                populateMediaAd(nativeAd, adView);
                nativeAd = null;
                if (loadMethod < 1) {
                    return;
                }
                loadAd(act);
            } else {
                // Same gating as showNativeBanner: switched-off ads or no network collapse the
                // container before anything is inflated.
                if (FlexControl.instance.isAdStatusOff()) {
                    adContainer.setVisibility(View.GONE);
                    return;
                }
                if (!InterstitialAdManager.isNetworkAvailable(act)) {
                    adContainer.setVisibility(View.GONE);
                    return;
                }
                adFrame.setVisibility(View.VISIBLE);
                NativeAdView adView = (NativeAdView) act.getLayoutInflater().inflate(R.layout.layout_native1, null);
                adFrame.removeAllViews();
                adFrame.addView(adView);
                FlexAppModel mAppDetails = FlexControl.instance.getAppDetails();
                if (mAppDetails == null || mAppDetails.getAdmobnative() == null
                        || TextUtils.isEmpty(mAppDetails.getAdmobnative())) {
                    adContainer.setVisibility(View.GONE);
                    if (loadMethod >= 1 && nativeAd == null) {
                        // Preload on the first request, afterwards only on every sixth one.
                        if (firstRequest) {
                            InterstitialAdManager.getInstance();
                            firstRequest = false;
                        } else {
                            retryCount++;
                            if (retryCount < 6) {
                                return;
                            }
                            retryCount = 0;
                            if (nativeAd != null) {
                                return;
                            }
                        }
                        loadAd(act);
                    }
                    return;
                }
                String adid = mAppDetails.getAdmobnative();
                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(act, adid);
                NativeAd.OnNativeAdLoadedListener onUnifiedNativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        adContainer.setVisibility(View.VISIBLE);
                        populateMediaAd(nativeAd, adView);
                    }
                };
                adLoaderBuilder.forNativeAd(onUnifiedNativeAdLoadedListener);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        adContainer.setVisibility(View.GONE);
                    }
                };
                adLoaderBuilder.withAdListener(adListener);
                AdLoader adLoader = adLoaderBuilder.build();
                // This is the layout's own request; the throttled preload that follows draws on
                // the same counter as showNativeBanner.
                adLoader.loadAd(new AdRequest.Builder().build());

                if (loadMethod < 1) {
                    return;
                }
                if (nativeAd != null) {
                    return;
                }

                // Preload on the first request, afterwards only on every sixth one.
                if (firstRequest) {
                    InterstitialAdManager.getInstance();
                    firstRequest = false;
                } else {
                    retryCount++;
                    if (retryCount < 6) {
                        return;
                    } else {
                        retryCount = 0;
                        if (nativeAd != null) {
                            return;
                        }


                    }
                }
                loadAd(act);
            }

        }

        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Requests one native ad for the cache slot without showing it. It returns quietly when there
     * is no network, ads are switched off, or no native unit id is configured, and any exception
     * is dropped without logging. Overlapping calls each write the slot as their ad arrives, so
     * the last ad to arrive is the one kept.
     */
    public  static void loadAd(final Activity act){
        try {
            if (!InterstitialAdManager.isNetworkAvailable(act)) {
                return;
            }
            if (FlexControl.instance.isAdStatusOff()) {
                return;
            }
            FlexAppModel mAppDetails = FlexControl.instance.getAppDetails();
            if (mAppDetails == null || mAppDetails.getAdmobnative() == null
                    || TextUtils.isEmpty(mAppDetails.getAdmobnative())) {
                return;
            }

            String adid = mAppDetails.getAdmobnative();
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(act, adid);
            NativeAd.OnNativeAdLoadedListener onUnifiedNativeAdLoadedListener  = new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // Qualified because the callback parameter shadows the field; any earlier
                    // cached ad is replaced.
                    NativeAdLoader.nativeAd = null;
                    NativeAdLoader.nativeAd = nativeAd;
                    // A successful preload restarts the throttle count.
                    retryCount = 0;
                }
            };
            adLoaderBuilder.forNativeAd(onUnifiedNativeAdLoadedListener);
            AdListener adListener = new AdListener() {

                // Failures are ignored, leaving the slot as it was.
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            };
            adLoaderBuilder.withAdListener(adListener);
            AdLoader adLoader = adLoaderBuilder.build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e){

        }
    }
    /**
     * Registers the icon, headline, body and call-to-action views of a banner layout with adView,
     * fills them from nativeAd and then attaches the ad. Views missing from the layout are skipped
     * by the null checks, but a present view of the wrong type fails its cast with
     * ClassCastException.
     */
    public static void populateBannerAd(NativeAd nativeAd, NativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }


        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            if (adView.getBodyView() != null) {
                // INVISIBLE keeps the body's space so the layout does not shift, whereas a missing
                // icon below uses GONE and gives up its space.
                adView.getBodyView().setVisibility(View.INVISIBLE);
            }
        } else {
            if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        if (nativeAd.getCallToAction() == null) {
            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            }
        } else {
            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (nativeAd.getIcon() == null) {
            if (adView.getIconView() != null) {
                adView.getIconView().setVisibility(View.GONE);
            }
        } else {
            if (adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }
        // Attached only after every asset view is registered and filled, so the ad is bound to the
        // views it will display in.
        adView.setNativeAd(nativeAd);
    }



    /**
     * Same binding as populateBannerAd plus a media view, so it suits layouts that show the ad's
     * image or video.
     */
    public static void populateMediaAd(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        // Media content is set only when the layout has a media view and the ad provides content;
        // otherwise the media view stays as inflated.
        if (adView.getMediaView() != null && nativeAd.getMediaContent() != null) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }


        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            }
        } else {
            if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        if (nativeAd.getCallToAction() == null) {
            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            }
        } else {
            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (nativeAd.getIcon() == null) {
            if (adView.getIconView() != null) {
                adView.getIconView().setVisibility(View.GONE);
            }
        } else {
            if (adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        // Attached last, after the media view and the other assets are registered.
        adView.setNativeAd(nativeAd);
    }


}
