package com.miriza.glocery.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.miriza.glocery.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

    private DatabaseReference root;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.resetForTests();
        root = FirebaseDatabase.getInstance().getReference();
    }

    static HashMap<String, Object> product(String id, String title, String category, String uid) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("productId", id);
        p.put("productTitle", title);
        p.put("productDescription", title + " description");
        p.put("productCategory", category);
        p.put("productQuantity", "2");
        p.put("productIcon", "android.resource://com.miriza.glocery/drawable/ic_baseline_shopping_cart_24");
        p.put("originalPrice", "800");
        p.put("discountPrice", "400");
        p.put("discountNote", "half price");
        p.put("discountAvailable", "true");
        p.put("timestamp", id);
        p.put("uid", uid);
        p.put("phone", "+10000000001");
        p.put("state", "Nigeria");
        return p;
    }

    private MarketActivity start() {
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private int count(MarketActivity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void startFillsHomeListsAndHeadingsFromTheDatabase() {
        root.child("Foods Items").child("1").setValue(product("1", "Rice", "Foods Items", "s1"));
        root.child("Foods Items").child("2").setValue(product("2", "Beans", "Foods Items", "s1"));
        root.child("Pharmacy").child("3").setValue(product("3", "Vitamin", "Pharmacy", "s1"));
        root.child("General Product").child("4").setValue(product("4", "Laptop", "Computers", "s1"));
        root.child("UsedItems").child("5").setValue(product("5", "Bicycle", "Others", "s1"));
        HashMap<String, Object> heading = new HashMap<>();
        heading.put("info", "info");
        heading.put("foods", "Food items");
        root.child("PRODUCTS HEADINDING").child("h").setValue(heading);

        MarketActivity activity = start();

        assertEquals(2, count(activity, R.id.FoodItemsRv));
        assertEquals(1, count(activity, R.id.PharmacyRv));
        assertEquals(1, count(activity, R.id.GeneralRv));
        assertEquals(1, count(activity, R.id.usedRv));
        assertEquals(0, count(activity, R.id.OthersRv));
        assertEquals("Food items", ((TextView) activity.findViewById(R.id.foodsEt)).getText().toString());

        root.child("Others").child("6").setValue(product("6", "Chair", "Others", "s1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(activity, R.id.OthersRv));
    }
}
