/*
 * Runs the whole activity under Robolectric and drives the JavaScript bridge object registered as
 * Android. The Unity Ads and Firebase classes used here post their callbacks to the main looper,
 * so tests idle or advance the paused looper clock to let loads, retries and subscriptions finish.
 * Results are read from the last evaluated JavaScript, from log lines under JeetoPlayMain, and
 * from the in-memory topic set and database map. Those Firebase objects are process-wide
 * singletons, so the tests use different uids and stay apart.
 */
package com.rts.jeetoplay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import app.listeners.UnityInitListener;
import app.listeners.UnityLoadListener;
import app.listeners.UnityShowListener;
import app.listeners.WebAppInterface;

// the rewarded ads and the user's push messages, as the page reaches them through the bridge
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity activity;
    private WebAppInterface bridge;

    @Before
    public void start() {
        // By the time setup returns, the ads have initialized and the spin and coins units have
        // loaded, as the first test relies on.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    /**
     * The page's side of a callback is the last JavaScript the WebView was asked to run.
     */
    private String page(MainActivity activity) {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    /**
     * Idles the looper first so posted callbacks have logged, then counts exact message matches.
     * The count adds up over the whole test.
     */
    private long logged(String msg) {
        shadowOf(getMainLooper()).idle();
        return ShadowLog.getLogsForTag("JeetoPlayMain").stream().filter(log -> log.msg.equals(msg)).count();
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs whatever falls due, which is
     * how delayed retries are reached.
     */
    private void advance(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String savedUid() {
        return activity.getSharedPreferences("JeetoPlayPrefs", MainActivity.MODE_PRIVATE).getString("user_uid", null);
    }

    /**
     * Reads the in-memory database map, whose keys are the slash-joined path the service writes
     * to.
     */
    private Object savedToken(String uid) {
        return FirebaseDatabase.getInstance().values.get("users/" + uid + "/fcmToken");
    }

    @Test
    public void loadedAdShowsRewardsThePageAndLoadsTheNext() {
        assertTrue(bridge.isAdReady("spin"));
        // showRewardedAd clears the spin flag at once. advance(0) then runs the show callbacks,
        // which hand the reward to the page and load the next spin ad; coins is left untouched.
        bridge.showRewardedAd("spin");
        assertFalse(bridge.isAdReady("spin"));
        assertTrue(bridge.isAdReady("coins"));
        advance(0);
        assertEquals("if(typeof _onAdReward==='function') _onAdReward('spin');", page(activity));
        assertTrue(bridge.isAdReady("spin"));
    }

    @Test
    public void adAskedBeforeInitOrLoadReportsErrorAndLoads() {
        // After create alone adsReady is still false, so the bridge answers with the initializing
        // error instead of showing.
        MainActivity early = Robolectric.buildActivity(MainActivity.class).create().get();
        ((WebAppInterface) shadowOf(early.webView).getJavascriptInterface("Android")).showRewardedAd("coins");
        assertTrue(page(early).contains("_onAdError('Ads are initializing."));

        // Clearing the flag by hand stands for an unloaded unit. The bridge reports it and starts
        // a load, which advance(0) completes.
        activity.coinsAdLoaded = false;
        bridge.showRewardedAd("coins");
        assertTrue(page(activity).contains("_onAdError('Ad not ready yet."));
        advance(0);
        assertTrue(bridge.isAdReady("coins"));
    }

    @Test
    public void failuresAreRetriedOrReported() {
        // The failure callback is called directly, and the retry comes 30 seconds later. At 29 s
        // only setup's success log exists; at 30 s there is a second one.
        new UnityInitListener(activity).onInitializationFailed(UnityAds.UnityAdsInitializationError.INVALID_ARGUMENT, "down");
        advance(29);
        assertEquals(1, logged("Unity Ads initialized successfully!"));
        advance(1);
        assertEquals(2, logged("Unity Ads initialized successfully!"));

        // loads is the count so far, since setup already loaded rewardedSpin. A failed load is
        // retried after 60 seconds, not at 59.
        long loads = logged("Ad loaded: rewardedSpin");
        new UnityLoadListener(activity).onUnityAdsFailedToLoad("rewardedSpin", UnityAds.UnityAdsLoadError.INITIALIZE_FAILED, "down");
        advance(59);
        assertEquals(loads, logged("Ad loaded: rewardedSpin"));
        advance(1);
        assertEquals(loads + 1, logged("Ad loaded: rewardedSpin"));

        // The page receives an error without further idling, and after advance(0) one more load is
        // logged, bringing the count to loads + 2.
        new UnityShowListener(activity, "spin").onUnityAdsShowFailure("rewardedSpin", UnityAds.UnityAdsShowError.NOT_READY, "gone");
        assertTrue(page(activity).contains("_onAdError("));
        advance(0);
        assertEquals(loads + 2, logged("Ad loaded: rewardedSpin"));
    }

    @Test
    public void setUserUidSubscribesTopicsAndSavesTheToken() {
        // setUserUid stores the uid, subscribes to all_users and user_ followed by the uid, and
        // saves the current token under that uid; each step logs exactly once.
        bridge.setUserUid("u1");
        assertEquals(1, logged("FCM token saved for user u1"));
        assertEquals("u1", savedUid());
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(List.of("all_users", "user_u1")));
        assertEquals(1, logged("Subscribed to topic 'all_users'"));
        assertEquals(1, logged("Subscribed to personal topic 'user_u1'"));
        // The token is a random per-process id, so it is compared with getToken instead of a
        // literal.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), savedToken("u1"));
    }

    @Test
    public void uidMakingAnInvalidTopicLogsTheFailure() {
        // The space makes the personal topic name invalid, so that subscription fails and the
        // bridge logs the failure instead of adding the topic.
        bridge.setUserUid("u 2");
        assertEquals(1, logged("Failed to subscribe to personal topic"));
        assertFalse(FirebaseMessaging.getInstance().topics.contains("user_u 2"));
    }

    @Test
    public void newTokenIsSavedOnlyWhileAUserIsStored() {
        // The service's callbacks are called directly, since nothing else delivers to it in these
        // tests.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        bridge.setUserUid("u3");
        // Running the looper here lets any save that setUserUid posted finish before t3 is
        // written.
        advance(0);
        service.onNewToken("t3");
        assertEquals("t3", savedToken("u3"));

        // clearUserUid removes the stored uid and the personal topic, so the next token has no
        // user to be saved under and u3 keeps t3.
        bridge.clearUserUid();
        assertNull(savedUid());
        assertFalse(FirebaseMessaging.getInstance().topics.contains("user_u3"));
        service.onNewToken("t4");
        assertEquals("t3", savedToken("u3"));
    }

    @Test
    public void deliveredMessageShowsANotification() {
        // The message's notification takes its title and body from these two bundle keys.
        Bundle data = new Bundle();
        data.putString("title", "Daily spin");
        data.putString("body", "Your free spin is ready");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // The shadow notification manager records what was posted, and the content intent must
        // open MainActivity.
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Daily spin", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your free spin is ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
