/*
 * Exercises three browsing screens over seeded database nodes: the used-items list, which must
 * grow while it is open, the product detail screen fed by the intent a used-item row starts, and
 * the shops list, which must keep only users whose accountType is seller. Each test writes rows
 * under root, starts the activity and reads counts and TextView texts from the laid-out
 * RecyclerView.
 */
package com.miriza.glocery.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.glocery.R;

import org.junit.Test;

public class BrowseTest extends AppTestBase {

    /**
     * Collects the text of each id inside view, in the order the ids are given, so one
     * assertArrayEquals checks a whole row.
     */
    private static String[] texts(View view, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(view, ids[i]);
        }
        return texts;
    }

    @Test
    public void usedItemsListTheNodeLive() {
        root.child("UsedItems").child("1").setValue(product("1", "Bicycle", "Others", "s1"));
        UsedItemActivity activity = start(UsedItemActivity.class, null);
        assertEquals(1, list(activity, R.id.usedRv).getAdapter().getItemCount());

        // Written after start, so the count of 2 shows that the list follows UsedItems live.
        root.child("UsedItems").child("2").setValue(product("2", "Fridge", "Others", "s1"));
        idle();
        // list is called again to measure and lay out the grown list, so that child 1 exists.
        RecyclerView rv = list(activity, R.id.usedRv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Fridge", texts(rv.getChildAt(1), R.id.titleTv)[0]);
    }

    @Test
    public void productDetailShowsWhatTheRowSends() {
        root.child("UsedItems").child("1").setValue(product("1", "Bicycle", "Others", "s1"));
        UsedItemActivity used = start(UsedItemActivity.class, null);
        // The click goes to the row's inner view id; the intent it starts is then passed unchanged
        // to the detail activity.
        list(used, R.id.usedRv).getChildAt(0).findViewById(R.id.view).performClick();

        Intent intent = started(used);
        assertEquals(ViewProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        ViewProductDetailActivity detail = start(ViewProductDetailActivity.class, intent);

        assertArrayEquals(new String[]{"Bicycle", "Bicycle description", "Others", "2", "400", "800", "half price"},
                texts(detail.getWindow().getDecorView(), R.id.titleTv, R.id.descriptionTv, R.id.categoryTv,
                        R.id.quantityTv, R.id.discountedTv, R.id.originalPriceTv, R.id.discountNoteTv));
        TextView original = detail.findViewById(R.id.originalPriceTv);
        // Masking keeps only the strike-through bit, so other paint flags on the original price do
        // not affect the check.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void topShopsListTheSellersOnly() {
        // Three users are written and two rows are expected, because u2 is not a seller.
        String[][] users = {{"u1", "seller", "Ada Shop"}, {"u2", "user", "-"}, {"u3", "seller", "Bo Shop"}};
        for (String[] u : users) {
            root.child("Users").child(u[0]).setValue(map("uid", u[0], "accountType", u[1], "shopName", u[2],
                    "name", "Owner " + u[0], "phone", "+234" + u[0], "address", u[0] + " Road", "profileImage", ""));
        }

        RecyclerView rv = list(start(TopsShopActivity.class, null), R.id.shopsRv);

        assertEquals(2, rv.getAdapter().getItemCount());
        assertArrayEquals(new String[]{"Ada Shop", "Owner u1", "+234u1", "u1 Road"},
                texts(rv.getChildAt(0), R.id.shopNameTv, R.id.nameTv, R.id.phoneTv, R.id.addressTv));
        assertEquals("Bo Shop", texts(rv.getChildAt(1), R.id.shopNameTv)[0]);
    }
}
