/*
 * Handles Firebase Messaging task results for one user. Mode 0 only logs whether the per-user
 * topic subscription worked. Any other mode takes the token fetched by getToken and passes it with
 * the uid to MyFirebaseMessagingService.saveTokenToDatabase. onSuccess forwards a completed save
 * to MyFirebaseMessagingService.onTokenSaved.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.rts.jeetoplay.MyFirebaseMessagingService;

// mode 0 reports the personal topic subscription, otherwise saves the fetched FCM token
public final class TopicTokenListener implements OnCompleteListener, OnSuccessListener {
    public final int mode;
    public final String userUid;

    public TopicTokenListener(String userUid, int mode) {
        this.mode = mode;
        this.userUid = userUid;
    }

    @Override
    public void onComplete(Task task) {
        if (mode == 0) {
            if (task.isSuccessful()) {
                Log.d("JeetoPlayMain", "Subscribed to personal topic 'user_" + userUid + "'");
            } else {
                Log.e("JeetoPlayMain", "Failed to subscribe to personal topic", task.getException());
            }
        } else if (task.isSuccessful() && task.getResult() != null) {
            String token = (String) task.getResult();
            Log.d("JeetoPlayMain", "Native FCM token: " + token.substring(0, Math.min(20, token.length())) + "...");
            MyFirebaseMessagingService.saveTokenToDatabase(userUid, token);
        } else {
            Log.e("JeetoPlayMain", "Failed to get native FCM token", task.getException());
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to Void, so it must be null for this to succeed.
        MyFirebaseMessagingService.onTokenSaved(userUid, (Void) result);
    }
}
