/*
 * Keeps http and https navigation inside the WebView and hands every other scheme, such as tel: or
 * upi:, to the system as an ACTION_VIEW intent. That intent is started from MainActivity, which
 * the mode tells how to reach through owner.
 */
package webclient;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rts.jeetoplay.MainActivity;

import app.listeners.PopupWebChromeClient;

// mode 1 serves the main activity's WebView; mode 2 serves a popup window and reaches the activity through its parent chrome client
public final class PopupWebViewClient extends WebViewClient {
    public final Object owner;
    public final int mode;

    public PopupWebViewClient(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        MainActivity activity;
        // Any mode other than 1 is treated as a popup, whose owner must be a PopupWebChromeClient.
        if (mode == 1) {
            activity = (MainActivity) owner;
        } else {
            activity = (MainActivity) ((PopupWebChromeClient) owner).owner;
        }
        // When no app handles the scheme, startActivity throws. The error is logged and the URL is
        // still reported as handled, so the WebView never tries to load it.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("JeetoPlayMain", "Failed to open external URL: " + url, e);
        }
        return true;
    }
}
