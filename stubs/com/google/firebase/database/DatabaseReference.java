// Stand-in for Firebase Realtime Database's reference: a path into FirebaseDatabase's values.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public final class DatabaseReference {
    private final Map<String, Object> values;
    private final String path;

    DatabaseReference(Map<String, Object> values, String path) {
        this.values = values;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(values, path + "/" + name);
    }

    /**
     * Done at once here; Firebase's Task completes after the server write.
     */
    public Task<Void> setValue(Object value) {
        values.put(path, value);
        return Tasks.forResult(null);
    }
}
