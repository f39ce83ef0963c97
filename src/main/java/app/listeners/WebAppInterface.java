/*
 * JavaScript bridge object through which the page reaches the activity. It stores or clears the
 * signed-in uid and manages push topics and the token for that uid. It answers whether an ad is
 * loaded, and passes URL opening and ad showing to ExternalUrlOrAdTask on the UI thread.
 * isNativeApp always returns true, so the page can detect the bridge.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rts.jeetoplay.MainActivity;

public final class WebAppInterface {
    public final MainActivity activity;

    public WebAppInterface(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public boolean isNativeApp() {
        return true;
    }

    @JavascriptInterface
    public void setUserUid(String uid) {
        Log.d("JeetoPlayMain", "Received user UID from WebView: " + uid);
        // Stored in private preferences under user_uid so that clearUserUid can later rebuild the
        // topic name. apply writes asynchronously.
        activity.getSharedPreferences("JeetoPlayPrefs", Context.MODE_PRIVATE)
                .edit()
                .putString("user_uid", uid)
                .apply();

        // Three independent tasks start here: the shared topic, the per-user topic user_<uid>, and
        // the token fetch whose listener saves the token for this uid. None of them waits for the
        // others.
        FirebaseMessaging.getInstance().subscribeToTopic("all_users")
                .addOnCompleteListener(new topics.AllUsersTopicListener());
        FirebaseMessaging.getInstance().subscribeToTopic("user_" + uid)
                .addOnCompleteListener(new TopicTokenListener(uid, 0));
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new TopicTokenListener(uid, 1));
    }

    @JavascriptInterface
    public void clearUserUid() {
        Log.d("JeetoPlayMain", "User logged out — clearing UID");
        // The uid is read before it is removed because the topic name is built from it. With no
        // stored uid, nothing is unsubscribed.
        String uid = activity.getSharedPreferences("JeetoPlayPrefs", Context.MODE_PRIVATE).getString("user_uid", null);
        if (uid != null) FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + uid);
        activity.getSharedPreferences("JeetoPlayPrefs", Context.MODE_PRIVATE)
                .edit()
                .remove("user_uid")
                .apply();
    }

    @JavascriptInterface
    public void openExternal(String url) {
        Log.d("JeetoPlayMain", "openExternal called with URL: " + url);
        ExternalUrlOrAdTask task = new ExternalUrlOrAdTask(this, url, 0);
        // Bridge methods run off the UI thread, so the intent launch and the ad work are posted to
        // it.
        activity.runOnUiThread(task);
    }

    @JavascriptInterface
    public boolean isAdReady(String adType) {
        // The flags are read directly on the calling thread; any type but "spin" reports the coins
        // flag.
        if ("spin".equals(adType)) return activity.spinAdLoaded;
        return activity.coinsAdLoaded;
    }

    @JavascriptInterface
    public void showRewardedAd(String adType) {
        Log.d("JeetoPlayMain", "showRewardedAd called for: " + adType);
        ExternalUrlOrAdTask task = new ExternalUrlOrAdTask(this, adType, 1);
        activity.runOnUiThread(task);
    }
}
