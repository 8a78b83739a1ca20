// Stand-in for Firebase Realtime Database (not served here): an immutable copy of the data at a
// location of the in-process tree, as handed to ValueEventListener.onDataChange.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    /** null, a scalar or a TreeMap that nothing else holds. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The last segment of the location, or null at the root. */
    @Nullable
    public String getKey() {
        return key;
    }

    /** String, Long, Double, Boolean or Map (a fresh copy), or null when nothing is here. */
    @Nullable
    public Object getValue() {
        // Never a List, unlike Firebase, which turns integer-keyed children into one.
        return Values.toPlain(node);
    }

    /**
     * The value as type: scalars converted (getValue(String.class) of a number gives its string
     * form), a Map filled into a new instance of a bean class. null when nothing is here.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(@NonNull Class<T> valueType) {
        return (T) Values.convert(node, valueType);
    }

    /** The snapshot below this one; the path may contain '/'. */
    @NonNull
    public DataSnapshot child(@NonNull String path) {
        List<String> childPath = Values.appendPath(Collections.<String>emptyList(), path);
        String childKey = childPath.isEmpty() ? key : Values.lastKey(childPath);
        return new DataSnapshot(childKey, DataTree.childOf(node, childPath));
    }

    public boolean hasChild(@NonNull String path) {
        return child(path).exists();
    }

    public boolean exists() {
        return node != null;
    }

    /** The direct children, keys sorted as strings. */
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        // String order puts "10" before "2"; Firebase sorts integer-like keys numerically first.
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

}
