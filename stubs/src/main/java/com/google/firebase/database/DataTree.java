// Stand-in for Firebase Realtime Database (not served here): the process-wide in-memory tree,
// its value listeners and the optional JSON seed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import java.util.Objects;
import java.util.TreeMap;

final class DataTree {

    /** System property naming a JSON file that becomes the root on the first getInstance(). */
    static final String SEED_PROPERTY = "glocery.db.seed";

    private static final Object LOCK = new Object();

    /** null, a scalar or a TreeMap (see Values). */
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();
    private static long lastPushTime;
    private static long pushCounter;

    private DataTree() {
    }

    /** One listener added to one query. */
    static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean single;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }
    }

    // ---- seed and reset ----

    static void loadSeed(String fileName) {
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read database seed " + fileName, e);
        }
        Object seed;
        try {
            seed = fromJson(new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalStateException("Database seed " + fileName + " is not a JSON object", e);
        }
        synchronized (LOCK) {
            root = Values.toTree(seed);
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        return json;
    }

    /** Empties the tree and drops every listener without notifying anyone. */
    static void reset() {
        synchronized (LOCK) {
            root = null;
            for (Registration registration : registrations) {
                registration.active = false;
            }
            registrations.clear();
        }
    }

    // ---- reads ----

    private static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Child of a snapshot node (used by DataSnapshot.child). */
    static Object childOf(Object node, List<String> path) {
        return nodeAt(node, path);
    }

    /** What a listener on the query sees now: a private copy, filtered if the query filters. */
    private static Object view(Query query) {
        Object node = nodeAt(root, query.path);
        if (!query.hasEqualTo) {
            return Values.copyTree(node);
        }
        if (!(node instanceof Map)) {
            return null;
        }
        TreeMap<String, Object> matches = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            Object value = query.orderByPath == null ? null : nodeAt(entry.getValue(), query.orderByPath);
            if (Objects.equals(query.equalToValue, value)) {
                matches.put((String) entry.getKey(), Values.copyTree(entry.getValue()));
            }
        }
        return matches.isEmpty() ? null : matches;
    }

    // ---- writes ----

    /** Applies the writes (path -> tree node, null removes) and notifies affected listeners. */
    static void write(Map<List<String>, Object> writes) {
        synchronized (LOCK) {
            List<Registration> affected = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration registration : registrations) {
                if (registration.single) {
                    continue;
                }
                for (List<String> path : writes.keySet()) {
                    if (related(registration.query.path, path)) {
                        affected.add(registration);
                        before.add(view(registration.query));
                        break;
                    }
                }
            }
            for (Map.Entry<List<String>, Object> entry : writes.entrySet()) {
                root = setIn(root, entry.getKey(), 0, entry.getValue());
            }
            for (int i = 0; i < affected.size(); i++) {
                Registration registration = affected.get(i);
                Object after = view(registration.query);
                if (!Objects.equals(before.get(i), after)) {
                    deliver(registration, after);
                }
            }
        }
    }

    /** True when one path is the other or lies above it. */
    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    /** Returns node with value placed at path[index..]; empty maps disappear. */
    @SuppressWarnings("unchecked")
    private static Object setIn(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> map;
        if (node instanceof TreeMap) {
            map = (TreeMap<String, Object>) node;
        } else if (value == null) {
            return node; // nothing below a scalar or an absent node to remove
        } else {
            map = new TreeMap<>();
        }
        String key = path.get(index);
        Object child = setIn(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    // ---- listeners ----

    static void addListener(Query query, ValueEventListener listener, boolean single) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        synchronized (LOCK) {
            Registration registration = new Registration(query, listener, single);
            registrations.add(registration);
            deliver(registration, view(query));
        }
    }

    /** Posts onDataChange to the main thread; skipped if the tree is reset meanwhile. */
    private static void deliver(final Registration registration, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(Values.lastKey(registration.query.path), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!registration.active) {
                    return;
                }
                if (registration.single) {
                    registration.active = false;
                    synchronized (LOCK) {
                        registrations.remove(registration);
                    }
                }
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    // ---- push keys ----

    /** The time in milliseconds and a process-wide counter, zero-padded: later keys sort after earlier. */
    static String newPushKey() {
        synchronized (LOCK) {
            lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime);
            pushCounter++;
            // Digits only, unlike Firebase's 20-character push ids, but later keys still sort
            // after earlier.
            return String.format(Locale.ROOT, "%013d-%012d", lastPushTime, pushCounter);
        }
    }

}
