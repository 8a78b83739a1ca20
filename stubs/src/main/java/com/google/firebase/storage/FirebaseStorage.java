// Stand-in for Firebase Storage (not served here): files go to a local folder,
// <java.io.tmpdir>/glocery-storage/<path>.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    @NonNull
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The file at path ('/'-separated) under the local storage folder. */
    @NonNull
    public StorageReference getReference(@NonNull String path) {
        return new StorageReference(path);
    }

    static File rootFolder() {
        return new File(System.getProperty("java.io.tmpdir"), "glocery-storage");
    }
}
