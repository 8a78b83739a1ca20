package com.miriza.glocery.activities;

import static com.miriza.glocery.activities.MarketActivityTest.product;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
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
public class BrowseTest {

    private DatabaseReference root;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.resetForTests();
        root = FirebaseDatabase.getInstance().getReference();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String[] texts(View view, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) view.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void usedItemsListTheNodeLive() {
        root.child("UsedItems").child("1").setValue(product("1", "Bicycle", "Others", "s1"));
        UsedItemActivity activity = start(UsedItemActivity.class, null);
        assertEquals(1, list(activity, R.id.usedRv).getAdapter().getItemCount());

        root.child("UsedItems").child("2").setValue(product("2", "Fridge", "Others", "s1"));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list(activity, R.id.usedRv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Fridge", texts(rv.getChildAt(1), R.id.titleTv)[0]);
    }

    @Test
    public void productDetailShowsWhatTheRowSends() {
        root.child("UsedItems").child("1").setValue(product("1", "Bicycle", "Others", "s1"));
        UsedItemActivity used = start(UsedItemActivity.class, null);
        list(used, R.id.usedRv).getChildAt(0).findViewById(R.id.view).performClick();

        Intent intent = shadowOf(used).getNextStartedActivity();
        assertEquals(ViewProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        ViewProductDetailActivity detail = start(ViewProductDetailActivity.class, intent);

        assertArrayEquals(new String[]{"Bicycle", "Bicycle description", "Others", "2", "400", "800", "half price"},
                texts(detail.getWindow().getDecorView(), R.id.titleTv, R.id.descriptionTv, R.id.categoryTv,
                        R.id.quantityTv, R.id.discountedTv, R.id.originalPriceTv, R.id.discountNoteTv));
        TextView original = detail.findViewById(R.id.originalPriceTv);
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void topShopsListTheSellersOnly() {
        String[][] users = {{"u1", "seller", "Ada Shop"}, {"u2", "user", "-"}, {"u3", "seller", "Bo Shop"}};
        for (String[] u : users) {
            HashMap<String, Object> user = new HashMap<>();
            user.put("uid", u[0]);
            user.put("accountType", u[1]);
            user.put("shopName", u[2]);
            user.put("name", "Owner " + u[0]);
            user.put("phone", "+234" + u[0]);
            user.put("address", u[0] + " Road");
            user.put("profileImage", "");
            root.child("Users").child(u[0]).setValue(user);
        }

        RecyclerView rv = list(start(TopsShopActivity.class, null), R.id.shopsRv);

        assertEquals(2, rv.getAdapter().getItemCount());
        assertArrayEquals(new String[]{"Ada Shop", "Owner u1", "+234u1", "u1 Road"},
                texts(rv.getChildAt(0), R.id.shopNameTv, R.id.nameTv, R.id.phoneTv, R.id.addressTv));
        assertEquals("Bo Shop", texts(rv.getChildAt(1), R.id.shopNameTv)[0]);
    }
}
