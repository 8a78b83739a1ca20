// Stand-in for Firebase Realtime Database (not served here): the error passed to onCancelled.
// The in-process tree never cancels a listener, so this is only made by fromException.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {

    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    /** Wraps an exception, e.g. for a test that calls onCancelled itself. */
    @NonNull
    public static DatabaseError fromException(@NonNull Throwable e) {
        String text = e.getMessage() != null ? e.getMessage() : e.toString();
        return new DatabaseError("The Database threw an exception: " + text);
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
