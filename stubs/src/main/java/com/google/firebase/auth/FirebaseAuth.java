// Stand-in for Firebase Authentication, a hosted sign-in service that is not served here.
// A plain in-process account list: nothing leaves the process and nothing survives it.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Email -> password, and email -> user. */
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when signed out. */
    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in user's id, or null when signed out. */
    @Nullable
    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Creates the account and signs it in; the returned Task is already complete. */
    @NonNull
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        // Only empty or taken emails fail; Firebase also rejects malformed emails and passwords
        // under six characters.
        if (email.isEmpty() || passwords.containsKey(email)) {
            return Tasks.forException(new Exception("This email can't be used for a new account."));
        }

        passwords.put(email, password);
        users.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email));
        return signInWithEmailAndPassword(email, password);
    }

    /** Signs in an account created earlier in this process; the returned Task is already complete. */
    @NonNull
    public synchronized Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new Exception("Wrong email or password."));
        }
        currentUser = users.get(email);
        return Tasks.forResult(new AuthResult() {
        });

    }
}
