/*
 * Follows one rewarded ad show for the activity. rewardType holds the page's ad type ("spin" or
 * another value), not the placement name. Every show outcome requests a new load of the same
 * placement, because ExternalUrlOrAdTask cleared its loaded flag before showing.
 */
package app.listeners;

import android.util.Log;

import com.rts.jeetoplay.MainActivity;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import actions.AdRetryOrRewardAction;
import actions.DeferredAction;

public final class UnityShowListener implements IUnityAdsShowListener {
    public final MainActivity owner;
    public final String rewardType;

    public UnityShowListener(MainActivity owner, String rewardType) {
        this.owner = owner;
        this.rewardType = rewardType;
    }

    @Override
    public final void onUnityAdsShowStart(String adUnitId) {
        Log.d("JeetoPlayMain", "Ad started: " + adUnitId);
    }

    @Override
    public final void onUnityAdsShowClick(String adUnitId) {
        Log.d("JeetoPlayMain", "Ad clicked: " + adUnitId);
    }

    @Override
    public final void onUnityAdsShowComplete(String adUnitId,
                                                  UnityAds.UnityAdsShowCompletionState state) {
        Log.d("JeetoPlayMain", "Ad show complete: " + adUnitId + " state=" + state);

        // Only a COMPLETED show earns a reward; a skipped show still reaches the reload below.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            Log.d("JeetoPlayMain", "User earned reward! Type: " + rewardType);
            // The reward action runs on the UI thread with code 11 and the page ad type.
            owner.runOnUiThread(new AdRetryOrRewardAction(11, this, rewardType));
        }

        // Pre-load next ad
        owner.loadAd(adUnitId);
    }

    @Override
    public final void onUnityAdsShowFailure(String adUnitId,
                                                 UnityAds.UnityAdsShowError error,
                                                 String message) {
        Log.e("JeetoPlayMain", "Ad show failed: " + adUnitId + " - " + message);

        // On failure, a DeferredAction tagged 16 is queued on the UI thread and the same placement
        // is loaded again.
        owner.runOnUiThread(new DeferredAction(this, 16));
        owner.loadAd(adUnitId);
    }
}
