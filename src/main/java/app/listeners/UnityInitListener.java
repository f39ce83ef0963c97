/*
 * Receives the ad SDK's initialization outcome for the activity. Success sets adsReady, which
 * ExternalUrlOrAdTask checks first, then requests both rewarded placements. Failure is logged, and
 * a DeferredAction tagged 15 is posted through the web view to run 30 seconds later.
 */
package app.listeners;

import android.util.Log;

import com.rts.jeetoplay.MainActivity;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import actions.DeferredAction;

public final class UnityInitListener implements IUnityAdsInitializationListener {
    public final MainActivity owner;

    public UnityInitListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onInitializationComplete() {
        Log.d("JeetoPlayMain", "Unity Ads initialized successfully!");
        // adsReady is set before the loads start, so a show request that arrives meanwhile gets
        // the not-loaded message instead of the initializing one.
        owner.adsReady = true;

        owner.loadAd("rewardedCoins");
        owner.loadAd("rewardedSpin");
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        Log.e("JeetoPlayMain", "Unity Ads init failed: " + error + " - " + message);

        owner.webView.postDelayed(new DeferredAction(this, 15), 30000L);
    }
}
