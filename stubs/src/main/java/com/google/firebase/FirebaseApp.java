// Stand-in for FirebaseApp: initialization is a no-op that hands back one instance.
package com.google.firebase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    /** Nothing to set up in the stand-in; returns the single process-wide instance. */
    @Nullable
    public static FirebaseApp initializeApp(@NonNull Context context) {
        return INSTANCE;
    }
}
