/*
 * Tells the page about an ad error by calling its _onAdError function, only if the page defines
 * one, with a message chosen by mode. It touches the web view, so callers post it with
 * runOnUiThread.
 */
package app.listeners;

import com.rts.jeetoplay.MainActivity;

// mode 0: ads are still initializing, otherwise the requested ad is not loaded yet
public final class AdErrorRunnable implements Runnable {
    public final int mode;
    public final MainActivity owner;

    public AdErrorRunnable(MainActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            owner.webView.evaluateJavascript("if(typeof _onAdError==='function') _onAdError('Ads are initializing. Please wait a moment.');",
                    null);
        } else {
            owner.webView.evaluateJavascript("if(typeof _onAdError==='function') _onAdError('Ad not ready yet. Please wait a moment and try again.');",
                    null);
        }
    }
}
