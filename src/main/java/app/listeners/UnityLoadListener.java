/*
 * Tracks load results for the two rewarded placements. A load sets the matching flag, which
 * isAdReady and ExternalUrlOrAdTask read; other unit ids are only logged. A failed load posts an
 * AdRetryOrRewardAction with code 10 and the unit id through the web view, 60 seconds later, and
 * leaves the flag as it was.
 */
package app.listeners;

import android.util.Log;

import com.rts.jeetoplay.MainActivity;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import actions.AdRetryOrRewardAction;

public final class UnityLoadListener implements IUnityAdsLoadListener {
    public final MainActivity owner;

    public UnityLoadListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onUnityAdsAdLoaded(String adUnitId) {
        Log.d("JeetoPlayMain", "Ad loaded: " + adUnitId);

        if ("rewardedCoins".equals(adUnitId)) {
            owner.coinsAdLoaded = true;
        } else if ("rewardedSpin".equals(adUnitId)) {
            owner.spinAdLoaded = true;
        }
    }

    @Override
    public final void onUnityAdsFailedToLoad(String adUnitId,
                                                  UnityAds.UnityAdsLoadError error,
                                                  String message) {
        Log.e("JeetoPlayMain", "Ad load failed (" + adUnitId + "): " + error + " - " + message);
        owner.webView.postDelayed(new AdRetryOrRewardAction(10, this, adUnitId), 60000L);
    }
}
