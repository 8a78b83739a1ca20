package com.miriza.glocery.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** What the activity tests share: each starts signed out on an empty database, and these helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A resource URI for a bundled drawable, used as every profile image, product icon and slide
     * URL, so pictures load with no network.
     */
    static final String ICON = "android.resource://com.miriza.glocery/drawable/ic_baseline_shopping_cart_24";

    protected DatabaseReference root;

    @Before
    public void resetApp() {
        // Picasso gets its context from this provider; without it, screens that load images
        // through Picasso have none under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseAuth.getInstance().signOut();
        // Must come before getInstance below, so root points at the fresh, empty database and not
        // at the previous test's one.
        FirebaseDatabase.resetForTests();
        root = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Runs what is posted, frames (and so list layouts) included, on every looper: the search filters
     * publish from their own thread.
     */
    static void idle() {
        // Three rounds, because a task run on one looper can post to another: a filter thread
        // publishes back to the main looper.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            // Advancing the main clock 20 ms lets frame callbacks run, and with them list layouts.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs what is queued, then counts the main-looper tasks the write posts: one per listener told. */
    int callbacks(String path, Object value) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Drain first, so the count below holds only the tasks this write posts.
        while (!main.isIdle()) {
            main.runOneTask();
        }
        root.child(path).setValue(value);
        int n = 0;
        for (; !main.isIdle(); n++) {
            main.runOneTask();
        }
        return n;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The home screen; the camera permission request is the first intent it starts. */
    static MarketActivity start() {
        MarketActivity activity = start(MarketActivity.class, null);
        // Consumes the permission request, so the next started() call sees what the screen started
        // after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(activity).getAction());
        return activity;
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next activity started by a of the given class, skipping others. */
    static Intent next(Activity a, Class<?> type) {
        Intent intent;
        // started() removes each intent it returns, so skipped intents are gone for later calls;
        // null when none matches.
        while ((intent = started(a)) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The list, measured and laid out so that its rows are there. */
    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // RecyclerView creates rows only on layout; a 1080 by 6000 exact size is tall enough to
        // lay out every row of these small lists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    static DataSnapshot read(String path) {
        // A one-slot array, because the listener can only capture effectively final locals; it
        // stays null if idle() delivers nothing.
        final DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return out[0];
    }

    static String value(String path) {
        Object value = read(path).getValue();
        // The concatenation turns a number or boolean into text, e.g. a stored 12 reads as "12".
        return value == null ? null : "" + value;
    }

    static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        // Expects key, value pairs: an odd count throws at i + 1, a non-String key throws
        // ClassCastException, and a repeated key keeps the last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Signs a new account in (password secret1) and writes its user record: its uid and the given fields. */
    String account(String email, Object... fields) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getUid();
        HashMap<String, Object> user = map("uid", uid);
        // The fields go in after uid, so a "uid" among them replaces the real one.
        user.putAll(map(fields));
        root.child("Users").child(uid).setValue(user);
        return uid;
    }

    /** A seller account with the given currency; returns its uid. */
    String signIn(String email, String symbol, String value) {
        return account(email, "name", "Me", "accountType", "seller", "profileImage", ICON, "phone", "+10000000009",
                "latitude", "6.5", "longitude", "3.4", "stateSymbol", symbol, "stateValue", value);
    }

    static HashMap<String, Object> product(String id, String title, String category, String uid) {
        return map("productId", id, "productTitle", title, "productDescription", title + " description",
                "productCategory", category, "productQuantity", "2", "productIcon", ICON, "originalPrice", "800",
                "discountPrice", "400", "discountNote", "half price", "discountAvailable", "true", "timestamp", id,
                "uid", uid, "phone", "+10000000001", "state", "Nigeria");
    }
}
