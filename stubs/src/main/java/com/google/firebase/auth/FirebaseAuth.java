// Stand-in for Firebase Authentication, a hosted sign-in service that is not served here.
// A plain in-process account list: nothing leaves the process and nothing survives it.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Lower-cased email -> account. */
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Set<String> usedUids = new HashSet<>();

    private FirebaseUser currentUser;

    private static final class Account {
        final String password;
        final FirebaseUser user;

        Account(String password, FirebaseUser user) {
            this.password = password;
            this.user = user;
        }
    }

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

    /**
     * Creates the account and signs it in. Fails when the email is empty or already taken, or
     * the password is shorter than 6 characters. The returned Task is already complete.
     */
    @NonNull
    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        synchronized (this) {
            if (email == null || email.trim().isEmpty()) {
                return Tasks.forException(new Exception("The email address is empty."));
            }
            if (password == null || password.length() < 6) {
                return Tasks.forException(new Exception("The given password is invalid."
                        + " [ Password should be at least 6 characters ]"));
            }
            String key = email.trim().toLowerCase(Locale.ROOT);
            if (accounts.containsKey(key)) {
                return Tasks.forException(new Exception(
                        "The email address is already in use by another account."));
            }
            FirebaseUser user = new FirebaseUser(newUid(), email.trim());
            accounts.put(key, new Account(password, user));
            currentUser = user;
            return Tasks.forResult(resultFor(user));
        }
    }

    /**
     * Signs in an account created earlier in this process. Fails on an unknown email or a wrong
     * password. The returned Task is already complete.
     */
    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        synchronized (this) {
            Account account = email == null ? null : accounts.get(email.trim().toLowerCase(Locale.ROOT));
            if (account == null) {
                return Tasks.forException(new Exception("There is no user record corresponding to"
                        + " this identifier. The user may have been deleted."));
            }
            if (!account.password.equals(password)) {
                return Tasks.forException(new Exception(
                        "The password is invalid or the user does not have a password."));
            }
            currentUser = account.user;
            return Tasks.forResult(resultFor(account.user));
        }
    }

    private static String newUid() {
        while (true) {
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) {
                uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
            }
            if (usedUids.add(uid.toString())) {
                return uid.toString();
            }
        }
    }

    private static AuthResult resultFor(final FirebaseUser user) {
        return new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        };
    }
}
