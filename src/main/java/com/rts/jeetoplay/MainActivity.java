/*
 * Hosts the web app in one WebView and links it to native services. onCreate sets up the view,
 * installs the bridge named Android and the mode-1 page and chrome clients, starts Unity Ads
 * initialization, and only then loads the start URL. initializeAds and loadAd are public so that
 * listeners and deferred actions can rerun them, each time with a new listener bound to this
 * activity. The public fields are shared state for those clients and listeners: the ad-ready
 * flags, the popup dialog and the pending file-chooser callback that onActivityResult completes.
 */
package com.rts.jeetoplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.unity3d.ads.UnityAds;

import app.listeners.PopupWebChromeClient;
import app.listeners.UnityInitListener;
import app.listeners.UnityLoadListener;
import app.listeners.WebAppInterface;
import webclient.PopupWebViewClient;

public class MainActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public Dialog customDialog;
    public ValueCallback<Uri[]> filePathCallback;
    public boolean adsReady;
    public boolean coinsAdLoaded;
    public boolean spinAdLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page load plain http content even when the page itself came over https.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Both settings are needed for window.open to reach the chrome client's onCreateWindow,
        // which opens the popup dialog.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.setWebViewClient(new PopupWebViewClient(this, 1));
        webView.setWebChromeClient(new PopupWebChromeClient(this, 1));

        // Initialization reports to its listener later, so it is started before the page loads;
        // until it reports, the bridge sees adsReady as false.
        initializeAds();
        webView.loadUrl(getString(R.string.start_url));
    }

    public void initializeAds() {
        UnityAds.initialize(this, getString(R.string.unity_game_id), false, new UnityInitListener(this));
    }

    public void loadAd(String adUnitId) {
        UnityAds.load(adUnitId, new UnityLoadListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 100 while a callback is pending is passed on, so a stray
        // result is ignored.
        if (requestCode == 100 && filePathCallback != null) {
            // the chooser picks one image; WebChromeClient.FileChooserParams.parseResult needs a WebView provider, which Robolectric lacks
            Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
            // A cancel, or a result with no data, hands null to the page; a pick gives a
            // one-element array. Clearing the callback afterwards stops a later result from
            // answering twice.
            filePathCallback.onReceiveValue(picked != null ? new Uri[] {picked} : null);
            filePathCallback = null;
        }
    }
}
