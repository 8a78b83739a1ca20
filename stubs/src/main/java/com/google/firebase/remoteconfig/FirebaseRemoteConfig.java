// Stand-in for Firebase Remote Config (not served here). "Fetched" values come from system
// properties glocery.remoteconfig.<key> (read by fetchAndActivate) or from setFetchedValue.
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String PROPERTY_PREFIX = "glocery.remoteconfig.";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    @NonNull
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** For tests: sets the fetched value of key; null clears it. Takes effect at once. */
    public static void setFetchedValue(@NonNull String key, @Nullable String value) {
        synchronized (INSTANCE) {
            INSTANCE.fetched.put(key, value);
        }
    }

    @NonNull
    public synchronized Task<Void> setConfigSettingsAsync(@NonNull FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Replaces all defaults. */
    @NonNull
    public synchronized Task<Void> setDefaultsAsync(@NonNull Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    /** Takes every glocery.remoteconfig.<key> system property as fetched; always succeeds. */
    @NonNull
    public synchronized Task<Boolean> fetchAndActivate() {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PROPERTY_PREFIX) && name.length() > PROPERTY_PREFIX.length()) {
                fetched.put(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        // Always true; Firebase gives false when no newly fetched values were activated.
        return Tasks.forResult(true);
    }

    /** The fetched value, else the default as a String, else "". */
    @NonNull
    public synchronized String getString(@NonNull String key) {
        String value = fetched.get(key);
        if (value != null) {
            return value;
        }
        Object fallback = defaults.get(key);
        return fallback == null ? "" : String.valueOf(fallback);
    }
}
