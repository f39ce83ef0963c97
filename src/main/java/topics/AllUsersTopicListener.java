/*
 * Completion listener for the all_users topic subscription. It logs success at debug level, and
 * failure at error level with the task's exception, under the JeetoPlayMain tag that the tests
 * count.
 */
package topics;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AllUsersTopicListener implements OnCompleteListener {
    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            Log.d("JeetoPlayMain", "Subscribed to topic 'all_users'");
        } else {
            Log.e("JeetoPlayMain", "Failed to subscribe to topic 'all_users'", task.getException());
        }
    }
}
