/*
 * A Runnable that reaches MainActivity through the owner field of the listener it was given. The
 * mode decides which listener type owner is cast to, so a mismatched pair fails with a
 * ClassCastException when run.
 */
package actions;

import app.listeners.UnityInitListener;
import app.listeners.UnityShowListener;

// mode 15 initializes the ads again after a failed initialization, mode 16 tells the page that the ad failed to show
public final class DeferredAction implements Runnable {
    public final Object owner;
    public final int mode;

    public DeferredAction(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Every mode other than 15 takes the error branch, and the page gets a fixed message
        // rather than the SDK's.
        if (mode == 15) {
            ((UnityInitListener) owner).owner.initializeAds();
        } else {
            ((UnityShowListener) owner).owner.webView.evaluateJavascript(
                    "if(typeof _onAdError==='function') _onAdError('Ad could not be shown. Please try again.');", null);
        }
    }
}
