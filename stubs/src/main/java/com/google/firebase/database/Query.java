// Stand-in for Firebase Realtime Database (not served here): a location in the in-process tree,
// optionally filtered by orderByChild(..).equalTo(..).
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class Query {

    final List<String> path;
    /** Child path given to orderByChild, or null. */
    final List<String> orderByPath;
    final boolean hasEqualTo;
    final String equalToValue;

    Query(List<String> path, List<String> orderByPath, boolean hasEqualTo, String equalToValue) {
        this.path = Collections.unmodifiableList(path);
        this.orderByPath = orderByPath == null ? null : Collections.unmodifiableList(orderByPath);
        this.hasEqualTo = hasEqualTo;
        this.equalToValue = equalToValue;
    }

    /** Picks the child (path may contain '/') whose value equalTo compares. */
    @NonNull
    public Query orderByChild(@NonNull String path) {
        List<String> childPath = Values.appendPath(Collections.<String>emptyList(), path);
        // A second orderByChild replaces the first here; Firebase throws IllegalArgumentException
        // when orderBy is called twice.
        return new Query(this.path, childPath, hasEqualTo, equalToValue);
    }

    /**
     * Keeps only the children whose ordered-by child is a String equal to value;
     * null keeps the children that lack that child.
     */
    @NonNull
    public Query equalTo(@Nullable String value) {
        return new Query(path, orderByPath, true, value);
    }

    /** Calls back now (posted to the main thread) and after every change to what this query sees. */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        DataTree.addListener(this, listener, false);
        return listener;
    }

    /** Calls back once, posted to the main thread, with the current data. */
    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        DataTree.addListener(this, listener, true);
    }
}
