package com.miriza.glocery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriza.glocery.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The product rows of the home screen (the 13 market adapters). */
public class MarketRowsTest extends AppTestBase {

    private static View row(MarketActivity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(position);
    }

    private void seller(String uid, String latitude, String longitude) {
        root.child("Users").child(uid).updateChildren(map("uid", uid, "latitude", latitude, "longitude", longitude));
    }

    @Test
    public void rowShowsTheProductWithPricesInTheDefaultCurrency() {
        root.child("Foods Items").child("1").setValue(product("1", "Rice", "Foods Items", "s1"));
        MarketActivity activity = start();
        View row = row(activity, R.id.FoodItemsRv, 0);
        assertEquals("Rice", text(row, R.id.titleTv));
        assertEquals("Rice description", text(row, R.id.descriptionTv));
        assertEquals("Nigeria", text(row, R.id.stateTv));
        assertEquals("N 400.0", text(row, R.id.discountedTv));
        assertEquals("N 800.0", text(row, R.id.originalPriceTv));
        TextView original = row.findViewById(R.id.originalPriceTv);
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void automobileAndElectronicRowsKeepTheFractionOfTheConvertedPrice() {
        signIn("rate@shop.example", "$", "100");
        HashMap<String, Object> car = product("1", "Tyre", "Automobiles Parts", "s1");
        car.put("discountPrice", "250");
        root.child("Automobiles Parts").child("1").setValue(car);
        root.child("Electronics And Electrical Parts").child("2").setValue(car);
        MarketActivity activity = start();
        for (int list : new int[]{R.id.AutomobilesPartsRv, R.id.ElectricalRv}) {
            // the user's rate reaches the rows bound after it has loaded
            ((RecyclerView) activity.findViewById(list)).getAdapter().notifyItemChanged(0);
            idle();
            assertEquals("$ 2.5", text(row(activity, list, 0), R.id.discountedTv));
            assertEquals("$ 8.0", text(row(activity, list, 0), R.id.originalPriceTv));
        }
    }

    @Test
    public void pictureOpensInADialog() {
        root.child("Pharmacy").child("1").setValue(product("1", "Vitamin", "Pharmacy", "s1"));
        MarketActivity activity = start();
        row(activity, R.id.PharmacyRv, 0).findViewById(R.id.productIconTv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.pictureTv)).getDrawable());
    }

    @Test
    public void callRevealsTheNumberThenDialsIt() {
        root.child("Books Or Stationery").child("1").setValue(product("1", "Pen", "Books Or Stationery", "s1"));
        MarketActivity activity = start();
        View row = row(activity, R.id.BooksStationeryRv, 0);
        row.findViewById(R.id.callImg).performClick();
        TextView number = row.findViewById(R.id.callTxt);
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("+10000000001", number.getText().toString());
        number.performClick();
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+10000000001", dial.getDataString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.callImg).getVisibility());
    }

    @Test
    public void locationToastsUntilBothEndsHaveCoordinatesThenLinksTheMap() {
        root.child("Others").child("1").setValue(product("1", "Chair", "Others", "s1"));
        MarketActivity guest = start();
        row(guest, R.id.OthersRv, 0).findViewById(R.id.location).performClick();
        assertEquals("Try to create account to get all features", ShadowToast.getTextOfLatestToast());

        String me = signIn("location@shop.example", "N", "1");
        seller("s1", "6.5", "3.0");
        MarketActivity activity = start();
        View location = row(activity, R.id.OthersRv, 0).findViewById(R.id.location);
        location.performClick();
        assertEquals("You cannot locate  yourself", ShadowToast.getTextOfLatestToast());

        seller("s1", "", "");
        seller(me, "", "");
        idle();
        location.performClick();
        assertEquals("You cannot locate  yourself", ShadowToast.getTextOfLatestToast());
        seller("s1", "7.0", "4.0");
        idle();
        location.performClick();
        assertEquals("Please, update your location first..", ShadowToast.getTextOfLatestToast());
        seller(me, "6.5", "3.4");
        seller("s1", "", "");
        idle();
        location.performClick();
        assertEquals("Seller did not add his or her location", ShadowToast.getTextOfLatestToast());
        seller("s1", "7.0", "4.0");
        idle();
        location.performClick();
        assertEquals("https://maps.google.com/maps?addr=6.5,3.4&daddr=7.0,4.0", started(activity).getDataString());
    }

    @Test
    public void viewOpensTheDetailOfTheTappedRow() {
        root.child("Others").child("1").setValue(product("1", "Chair", "Others", "s1"));
        root.child("Others").child("2").setValue(product("2", "Table", "Others", "s2"));
        root.child("Machines Or Robots").child("3").setValue(product("3", "Drill", "Machines", "s3"));
        root.child("Machines Or Robots").child("4").setValue(product("4", "Robot", "Machines", "s4"));
        MarketActivity activity = start();

        row(activity, R.id.OthersRv, 0).findViewById(R.id.view).performClick();
        Intent detail = started(activity);
        assertEquals(ViewProductDetailActivity.class, shadowOf(detail).getIntentClass());
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("Chair", detail.getStringExtra("productTitle"));
        assertEquals("2", detail.getStringExtra(""));
        assertEquals("s1", detail.getStringExtra("visit_user_id"));

        row(activity, R.id.MachineRobotsRv, 0).findViewById(R.id.view).performClick();
        assertEquals("s3", started(activity).getStringExtra("visit_user_id"));
    }

    @Test
    public void chatIsRefusedToGuestsAndToTheSellerThenConfirmedAndOpened() {
        root.child("Wears Or Clothes").child("1").setValue(product("1", "Shirt", "Wears", "s1"));
        MarketActivity guest = start();
        row(guest, R.id.WearClothesRv, 0).findViewById(R.id.chat).performClick();
        assertEquals("Try to create account to get all features", ShadowToast.getTextOfLatestToast());

        String me = signIn("chat@shop.example", "N", "1");
        root.child("Computers And Phones").child("2").setValue(product("2", "Phone", "Computers", me));
        MarketActivity activity = start();
        row(activity, R.id.ComputersRv, 0).findViewById(R.id.chat).performClick();
        assertEquals("You cannot send message to yourself", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // the search list keeps the viewer's own picture for the chat, like the other lists
        root.child("General Product").child("3").setValue(product("3", "Lamp", "Electronics", "s1"));
        idle();
        EditText search = activity.findViewById(R.id.searchProductEt);
        search.setText("Lamp");
        idle();
        row(activity, R.id.general, 0).findViewById(R.id.chat).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes1).performClick();
        Intent chat = started(activity);
        assertEquals(ChatActivity.class, shadowOf(chat).getIntentClass());
        assertEquals("s1", chat.getStringExtra("senderID"));
        assertEquals(ICON, chat.getStringExtra("profileImage"));
        assertEquals("+10000000001", chat.getStringExtra("name"));
        assertTrue(!confirm.isShowing());
    }

    @Test
    public void videoIsConfirmedThenOpensTheCallWithTheSessionCredentials() {
        HashMap<String, Object> session = new HashMap<>();
        session.put("id", "id");
        session.put("API_KEY", "key");
        session.put("SESSION_ID", "session");
        session.put("TOKEN", "token");
        root.child("VEDIOSID").child("v").setValue(session);
        root.child("Building Materials").child("1").setValue(product("1", "Cement", "Building", "s1"));
        signIn("video@shop.example", "N", "1");
        MarketActivity activity = start();
        row(activity, R.id.BuildingRv, 0).findViewById(R.id.video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes1).performClick();
        Intent call = started(activity);
        assertEquals(CallingActivity.class, shadowOf(call).getIntentClass());
        assertEquals("s1", call.getStringExtra("visit_user_id"));
        assertEquals("key", call.getStringExtra("API_KEY"));
        assertEquals("session", call.getStringExtra("SESSION_ID"));
        assertEquals("token", call.getStringExtra("TOKEN"));
    }
}
