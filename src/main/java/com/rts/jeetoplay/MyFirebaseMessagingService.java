/*
 * Keeps the signed-in user's FCM token in the Realtime Database and turns incoming push messages
 * into system notifications. saveTokenToDatabase writes the token under users, then the uid, then
 * fcmToken, and registers a mode-2 TopicTokenListener for success. onTokenSaved logs the save
 * under the JeetoPlayMain tag. onNewToken reads the uid from the JeetoPlayPrefs preferences, the
 * same place the tests check, so a token issued while no user is stored is dropped.
 */
package com.rts.jeetoplay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.listeners.TopicTokenListener;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static void saveTokenToDatabase(String userUid, String token) {
        FirebaseDatabase.getInstance().getReference("users").child(userUid).child("fcmToken")
                .setValue(token)
                .addOnSuccessListener(new TopicTokenListener(userUid, 2));
    }

    /**
     * Only the uid is logged; the result parameter is not read.
     */
    public static void onTokenSaved(String userUid, Void result) {
        Log.d("JeetoPlayMain", "FCM token saved for user " + userUid);
    }

    @Override
    public void onNewToken(String token) {
        String uid = getSharedPreferences("JeetoPlayPrefs", MODE_PRIVATE).getString("user_uid", null);
        if (uid != null) {
            saveTokenToDatabase(uid, token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Creating a channel that already exists with the same id leaves it unchanged, so this can
        // run on every message, and the channel must exist before notify on Android 8 and later.
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("jeetoplay", "JeetoPlay",
                NotificationManager.IMPORTANCE_DEFAULT));
        // Tapping the notification opens MainActivity. Android 12 and later require a mutability
        // flag on a PendingIntent.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The current time cut to an int is used as the id, so each message gets its own
        // notification instead of replacing the previous one.
        manager.notify((int) System.currentTimeMillis(), new Notification.Builder(this, "jeetoplay")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
