/*
 * Full-screen ad callbacks that keep InterstitialAdManager's static state in step. Showing sets
 * adShown. A failure to show or a dismissal clears the stored ad and adShown, then passes an empty
 * result to the manager's pending callback.
 */
package app.overlay;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class LoadCallback extends FullScreenContentCallback {
  public final InterstitialAdManager.Loader loader;
  public LoadCallback(InterstitialAdManager.Loader loader) {
    this.loader = loader;
  }
  
  @Override
  public void onAdShowedFullScreenContent() {
    InterstitialAdManager.adShown = true;
  }
  
  @Override
  public void onAdFailedToShowFullScreenContent(AdError error) {
    InterstitialAdManager.interstitialAd = null;
    InterstitialAdManager.adShown = false;
    // The callback is cleared after use, so a second event does not deliver the result again.
    if (this.loader.manager.callback != null) {
      this.loader.manager.callback.onResult("");
      this.loader.manager.callback = null;
    } 
  }
  
  @Override
  public void onAdDismissedFullScreenContent() {
    InterstitialAdManager.interstitialAd = null;
    InterstitialAdManager.adShown = false;
    if (this.loader.manager.callback != null) {
      this.loader.manager.callback.onResult("");
      this.loader.manager.callback = null;
    } 
  }
}
