// Stand-in for Firebase Realtime Database (not served here): an in-process tree, one per process.
// If the system property glocery.db.seed names a JSON file, the first getInstance() loads it as
// the root. Wipe with getInstance().getReference().setValue(null).
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String seed = System.getProperty(DataTree.SEED_PROPERTY);
            if (seed != null && !seed.isEmpty()) {
                DataTree.loadSeed(seed);
            }
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The root of the tree. */
    @NonNull
    public DatabaseReference getReference() {
        return DatabaseReference.root();
    }

    /** The location at path ('/'-separated). */
    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return DatabaseReference.root().child(path);
    }

    /**
     * For tests: empties the tree and drops every listener still registered (e.g. by activities
     * of an earlier test) without calling any of them. setValue(null) at the root, by contrast,
     * notifies the listeners.
     */
    public static void resetForTests() {
        DataTree.reset();
    }
}
