/*
 * A Runnable for posting with a delay or to the main thread. It casts owner according to mode and
 * reaches MainActivity through that listener's owner field. So owner must be a UnityLoadListener
 * for mode 10 and a UnityShowListener for every other mode.
 */
package actions;

import app.listeners.UnityLoadListener;
import app.listeners.UnityShowListener;

// mode 10 loads the ad unit again after a failed load, mode 11 hands the earned reward to the page
public final class AdRetryOrRewardAction implements Runnable {
    public final int mode;
    public final Object owner;
    public final String value;

    public AdRetryOrRewardAction(int mode, Object owner, String value) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // Any mode other than 10 takes the reward branch, not only 11, and value is placed between
        // single quotes in the script as it stands.
        if (mode == 10) {
            ((UnityLoadListener) owner).owner.loadAd(value);
        } else {
            ((UnityShowListener) owner).owner.webView.evaluateJavascript(
                    "if(typeof _onAdReward==='function') _onAdReward('" + value + "');", null);
        }
    }
}
