// Stand-in for Firebase Realtime Database (not served here): a path in the in-process tree.
// Writes apply at once and return already-successful Tasks.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, false, null);
    }

    /** The reference below this one; the path may contain '/'. */
    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(Values.appendPath(path, pathString));
    }

    /** A new child with a unique key that sorts after earlier push keys. Nothing is written. */
    @NonNull
    public DatabaseReference push() {
        return child(DataTree.newPushKey());
    }

    /** The last path segment, or null at the root. */
    @Nullable
    public String getKey() {
        return Values.lastKey(path);
    }

    /** Replaces the value here. null (or an empty map) removes the node. */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        writes.put(path, Values.toTree(value));
        DataTree.write(writes);
        // Already complete; Firebase completes it only after the server confirms the write.
        return Tasks.forResult(null);
    }

    /** Sets each key (which may contain '/') below this reference; other children stay. */
    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            writes.put(Values.appendPath(path, entry.getKey()),
                    Values.toTree(entry.getValue()));
        }
        DataTree.write(writes);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    static DatabaseReference root() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

}
