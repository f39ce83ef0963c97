/*
 * Drives MainActivity's WebView wiring under Robolectric: the start URL, the progress bar, the
 * image chooser, popup windows, non-web links and the bridge's openExternal. Chrome client
 * callbacks are called directly, and started intents are taken one at a time from the shadow
 * activity's queue.
 */
package com.rts.jeetoplay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.listeners.PopupWebChromeClient;
import app.listeners.WebAppInterface;
import webclient.PopupWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private PopupWebChromeClient chrome;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // chrome is the mode-1 client that onCreate installed on the main WebView.
        chrome = (PopupWebChromeClient) activity.webView.getWebChromeClient();
    }

    /**
     * Stands for window.open: the message carries a WebViewTransport that onCreateWindow fills
     * with the popup WebView, and returning true means a window was created.
     */
    private WebView openPopup() {
        Message message = Message.obtain(new Handler(getMainLooper()));
        message.obj = activity.webView.new WebViewTransport();
        assertTrue(chrome.onCreateWindow(activity.webView, false, true, message));
        return ((WebView.WebViewTransport) message.obj).getWebView();
    }

    /**
     * getNextStartedActivity removes and returns the oldest started intent, or null when none is
     * queued.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startLoadsTheWebAppWithBridgeAndClients() {
        // The start_url resource resolves to this address in the test build.
        assertEquals("http://localhost/", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(((WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android")).isNativeApp());
        assertTrue(activity.webView.getWebViewClient() instanceof PopupWebViewClient);
        // Mode 1 marks the main window's chrome client; popups get mode 0.
        assertEquals(1, chrome.mode);
    }

    @Test
    public void progressBarShowsWhileLoadingAndHidesAtTheEnd() {
        // Below 100 the bar is visible and shows the value; at 100 it is hidden with GONE.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void pickedImageReachesThePageAndCancelHandsNull() {
        List<Uri[]> results = new ArrayList<>();
        Uri picked = Uri.parse("content://media/external/images/1");
        // Each answer the page would get is added to results. Returning true means the chooser was
        // opened, and null chooser params are accepted.
        assertTrue(chrome.onShowFileChooser(activity.webView, results::add, null));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // receiveResult routes the result back to the activity's onActivityResult with the
        // chooser's request code.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, results.get(0));

        // A cancel must hand null and clear the stored callback.
        chrome.onShowFileChooser(activity.webView, results::add, null);
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertNull(results.get(1));
        assertNull(activity.filePathCallback);
    }

    @Test
    public void windowOpenShowsPopupAndWindowCloseEndsIt() {
        WebView popup = openPopup();
        // The popup's WebView is shown in customDialog and gets a PopupWebViewClient and a mode-0
        // chrome client.
        assertTrue(activity.customDialog.isShowing());
        assertTrue(popup.getWebViewClient() instanceof PopupWebViewClient);
        PopupWebChromeClient popupChrome = (PopupWebChromeClient) popup.getWebChromeClient();
        assertEquals(0, popupChrome.mode);

        popupChrome.onCloseWindow(popup);
        // The looper is idled before checking, since clearing the dialog and destroying the popup
        // are only seen after it runs.
        shadowOf(getMainLooper()).idle();
        assertNull(activity.customDialog);
        assertTrue(shadowOf(popup).wasDestroyCalled());
    }

    @Test
    public void nonWebLinksOpenOutsideTheAppAndWebLinksStay() {
        // An https link stays in the WebView and starts nothing; a tel: link is sent out as
        // ACTION_VIEW.
        assertFalse(activity.webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://example.com/"));
        assertNull(nextStarted());
        assertTrue(activity.webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "tel:123"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        WebView popup = openPopup();
        // The popup's client reaches the activity through its chrome client and passes the URL on
        // unchanged.
        assertTrue(popup.getWebViewClient().shouldOverrideUrlLoading(popup, "upi://pay?pa=x"));
        assertEquals("upi://pay?pa=x", nextStarted().getDataString());
    }

    @Test
    public void openExternalFromTheBridgeStartsViewInANewTask() {
        ((WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android")).openExternal("https://example.com/offer");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/offer", intent.getDataString());
        // Masking with NEW_TASK checks only that bit, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
