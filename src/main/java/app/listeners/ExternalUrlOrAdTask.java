/*
 * Work posted to the UI thread by the page bridge. In mode 0 it launches a view intent for url.
 * Otherwise url carries the page's ad type, the task checks ad state on the activity, and it
 * either reports an error to the page or shows the matching rewarded ad.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.rts.jeetoplay.MainActivity;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

// mode 0 opens the given URL outside the app, otherwise shows the rewarded ad of the given type
public final class ExternalUrlOrAdTask implements Runnable {
    public final String url;
    public final int mode;
    public final WebAppInterface owner;

    public ExternalUrlOrAdTask(WebAppInterface owner, String url, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets the target open as its own task. Any failure to parse, resolve or
                // start is only logged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("JeetoPlayMain", "Failed to open external URL: " + url, e);
            }
        } else {
            MainActivity activity = owner.activity;
            // Only the exact string "spin" selects the spin placement; any other value, null
            // included, falls to coins.
            String rewardType = "spin".equals(url) ? "rewardedSpin" : "rewardedCoins";

            boolean isLoaded = false;
            if ("spin".equals(url)) isLoaded = activity.spinAdLoaded;
            else isLoaded = activity.coinsAdLoaded;

            // Readiness is checked before the loaded flag. While initialization is pending, the
            // page gets the wait message and no load is requested.
            if (!activity.adsReady) {
                activity.runOnUiThread(new AdErrorRunnable(activity, 0));
                return;
            }
            if (!isLoaded) {
                activity.runOnUiThread(new AdErrorRunnable(activity, 1));
                activity.loadAd(rewardType);
                return;
            }
            // The flag is cleared before showing, so a second request cannot show the same ad
            // twice. UnityLoadListener sets it again when a new ad of that placement loads.
            if ("spin".equals(url)) {
                activity.spinAdLoaded = false;
            } else {
                activity.coinsAdLoaded = false;
            }
            // The listener receives the raw page ad type, not the placement name.
            UnityAds.show(activity, rewardType, new UnityAdsShowOptions(), new UnityShowListener(activity, url));
        }
    }
}
