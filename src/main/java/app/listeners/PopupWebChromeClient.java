/*
 * Chrome client for the main web view (mode 1, owner is the activity) and for popup windows (mode
 * 0, owner is the mode-1 client that made the popup). In mode 1 it drives the progress bar, opens
 * page-requested windows in a full-screen dialog, and runs the image picker. In mode 0 it defers
 * to WebChromeClient except when closing. Both modes close through the activity's single
 * customDialog field.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rts.jeetoplay.MainActivity;

import webclient.PopupWebViewClient;

// mode 1 serves the main activity; mode 0 serves a popup window and reaches the activity through its parent client
public final class PopupWebChromeClient extends WebChromeClient {
    public final Object owner;
    public final int mode;

    public PopupWebChromeClient(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Popups in mode 0 leave the main progress bar untouched.
        if (mode == 1) {
            MainActivity activity = (MainActivity) owner;
            activity.progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                activity.progressBar.setVisibility(View.GONE);
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (mode == 1) {
            MainActivity activity = (MainActivity) owner;
            WebView popupWebView = new WebView(activity);
            WebSettings settings = popupWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            settings.setSupportMultipleWindows(true);

            popupWebView.setWebViewClient(new PopupWebViewClient(this, 2));
            // The popup's chrome client is a mode-0 instance owned by this client; that link is
            // how onCloseWindow and DialogDismissListener get back to the activity.
            popupWebView.setWebChromeClient(new PopupWebChromeClient(this, 0));

            // Only one popup is tracked. A new window replaces customDialog, and an earlier
            // dialog, if still open, is no longer reachable through that field.
            activity.customDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            activity.customDialog.setContentView(popupWebView);
            activity.customDialog.setOnDismissListener(new DialogDismissListener(this, popupWebView));
            activity.customDialog.show();

            // The transport hands the new web view to the page that asked for the window.
            // setWebView must come before sendToTarget, and returning true reports that a window
            // was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mode != 1) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } else {
            MainActivity activity = (MainActivity) owner;
            // A pending chooser callback is answered with null first, so the earlier request is
            // not left unanswered when a new one replaces it.
            if (activity.filePathCallback != null) {
                activity.filePathCallback.onReceiveValue(null);
            }
            activity.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Intent chooser = Intent.createChooser(intent, "Select Image");
            try {
                // The result for request code 100 must be matched in the activity. If no chooser
                // can start, the stored callback is dropped and false is returned.
                activity.startActivityForResult(chooser, 100);
                return true;
            } catch (Exception e) {
                activity.filePathCallback = null;
                return false;
            }
        }
    }

    @Override
    public final void onCloseWindow(WebView window) {
        MainActivity activity;
        // Mode 1 owns the activity directly, and mode 0 owns its parent client, whose owner is the
        // activity. A close request from either page therefore dismisses the same dialog, which in
        // turn fires DialogDismissListener.
        if (mode != 0) {
            activity = (MainActivity) owner;
        } else {
            activity = (MainActivity) ((PopupWebChromeClient) owner).owner;
        }
        if (activity.customDialog != null && activity.customDialog.isShowing()) {
            activity.customDialog.dismiss();
        }
    }
}
