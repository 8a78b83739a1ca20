/*
 * Checks the product rows of MarketActivity across its 12 category lists and the search list,
 * which fills only once text is typed. everywhere writes one product into every category node, and
 * rows gathers the row at one position from each list and then from the search list, so a single
 * loop covers all 13 adapters. Tests seed products and users, start the screen, tap row buttons,
 * then check toasts, dialogs, started intents and listener counts from callbacks.
 */
package com.miriza.glocery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** The category nodes and the home screen lists they feed; the search list is reached by typing. */
    private static final String[] NODES = {"UsedItems", "General Product", "Others", "Machines Or Robots",
            "Automobiles Parts", "Building Materials", "Pharmacy", "Books Or Stationery", "Foods Items",
            "Wears Or Clothes", "Computers And Phones", "Electronics And Electrical Parts"};
    /**
     * LISTS[i] is the list fed by NODES[i]; rows and the per-list loops rely on this pairing and
     * on both arrays holding 12 entries.
     */
    private static final int[] LISTS = {R.id.usedRv, R.id.GeneralRv, R.id.OthersRv, R.id.MachineRobotsRv,
            R.id.AutomobilesPartsRv, R.id.BuildingRv, R.id.PharmacyRv, R.id.BooksStationeryRv, R.id.FoodItemsRv,
            R.id.WearClothesRv, R.id.ComputersRv, R.id.ElectricalRv};

    private static View row(MarketActivity activity, int listId, int position) {
        // Takes the child currently laid out at that index instead of asking the adapter, so only
        // rows on screen can be reached.
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(position);
    }

    /** Puts product id, sold by uid, in every category node. */
    private void everywhere(String id, String uid, Object... fields) {
        for (String node : NODES) {
            // Titles are "Item" plus the id, which is what the search for "Item" in rows matches.
            HashMap<String, Object> p = product(id, "Item" + id, node, uid);
            p.putAll(map(fields));
            root.child(node).child(id).setValue(p);
        }
    }

    /** Every list's row at position, the search list's (typed "Item") last. */
    private static View[] rows(MarketActivity activity, int position) {
        // One slot more than LISTS, for the search list's row.
        View[] rows = new View[LISTS.length + 1];
        for (int i = 0; i < LISTS.length; i++) {
            rows[i] = row(activity, LISTS[i], position);
        }
        ((EditText) activity.findViewById(R.id.searchProductEt)).setText("Item");
        idle();
        // The search list sits under R.id.general and only has rows after the typed text has been
        // processed.
        rows[LISTS.length] = row(activity, R.id.general, position);
        return rows;
    }

    private void seller(String uid, String latitude, String longitude) {
        // updateChildren changes only uid and coordinates and keeps the rest of the record; the
        // tests use empty strings for "no location".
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
        // With no viewer signed in, the symbol is N and the seeded prices show unchanged: 400
        // discounted, 800 original.
        assertEquals("N 400.0", text(row, R.id.discountedTv));
        assertEquals("N 800.0", text(row, R.id.originalPriceTv));
        TextView original = row.findViewById(R.id.originalPriceTv);
        // The original price is drawn struck through.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    /** Every list's first row in a new home screen shows these prices. */
    private static void showsEverywhere(String discounted, String original) {
        // Each call starts a new home screen, so the prices follow whichever user record is signed
        // in at that moment.
        for (View row : rows(start(), 0)) {
            assertEquals(discounted, text(row, R.id.discountedTv));
            assertEquals(original, text(row, R.id.originalPriceTv));
        }
    }

    @Test
    public void everyListShowsThePricesInTheViewersCurrencyWithTheirFraction() {
        signIn("rate@shop.example", "$", "8");
        // Worked example at rate 8: 1003 / 8 = 125.375 keeps its fraction, and the seeded original
        // 800 / 8 = 100.0.
        everywhere("1", "s1", "discountPrice", "1003");
        showsEverywhere("$ 125.375", "$ 100.0");
        // decimal prices and rates convert; a user record without a currency keeps the default
        signIn("decimal@shop.example", "$", "0.5");
        everywhere("1", "s1", "discountPrice", "2.5", "originalPrice", "8.25");
        // 2.5 / 0.5 = 5.0 and 8.25 / 0.5 = 16.5.
        showsEverywhere("$ 5.0", "$ 16.5");
        // This account has a name but no currency fields, so the last prices show unchanged with
        // N.
        account("nocurrency@shop.example", "name", "Plain");
        showsEverywhere("N 2.5", "N 8.25");
    }

    /** Binds each row's holder to position 1, then 0, then 1 again. */
    private static void rebind(View[] rows) {
        for (View row : rows) {
            RecyclerView list = (RecyclerView) row.getParent();
            // Binding to 1, then 0, then 1 moves each holder between two different products and
            // back.
            for (int position : new int[]{1, 0, 1}) {
                list.getAdapter().bindViewHolder(list.getChildViewHolder(row), position);
            }
        }
    }

    @Test
    public void rebindingRowsAddsNoDatabaseListeners() {
        String me = signIn("listen@shop.example", "N", "1");
        everywhere("1", "s1");
        everywhere("2", "s2");
        View[] rows = rows(start(), 0);
        // Counts from callbacks for writes to the video node and to the viewer's name are taken
        // once every row is bound; each write uses a new value, and rebinding must leave both
        // counts the same.
        int video = callbacks("VEDIOSID/v", map("id", "id", "API_KEY", "1"));
        int user = callbacks("Users/" + me + "/name", "One");
        rebind(rows);
        assertEquals(video, callbacks("VEDIOSID/v", map("id", "id", "API_KEY", "2")));
        assertEquals(user, callbacks("Users/" + me + "/name", "Two"));
    }

    @Test
    public void aReboundRowHidesTheNumberRevealedForItsEarlierProduct() {
        everywhere("1", "s1");
        everywhere("2", "s2");
        View[] rows = rows(start(), 0);
        for (View row : rows) {
            // Reveal every row's number before rebinding.
            row.findViewById(R.id.callImg).performClick();
        }
        rebind(rows);
        for (View row : rows) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.callImg).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.callTxt).getVisibility());
        }
    }

    @Test
    public void aProductWithoutAPictureShowsThePlaceholderInEveryList() {
        // An empty productIcon stands for a product without a picture.
        everywhere("1", "s1", "productIcon", "");
        for (View row : rows(start(), 0)) {
            ImageView icon = row.findViewById(R.id.productIconTv);
            // The placeholder is identified by the resource its drawable was created from.
            assertEquals(R.drawable.ic_baseline_shopping_cart_24, shadowOf(icon.getDrawable()).getCreatedFromResId());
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
        // The number shown is the seeded product's phone, and tapping it starts a dial intent; the
        // call icon stays visible.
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
        // A guest tapping location gets the sign-up toast.
        row(guest, R.id.OthersRv, 0).findViewById(R.id.location).performClick();
        assertEquals("Try to create account to get all features", ShadowToast.getTextOfLatestToast());

        String me = signIn("location@shop.example", "N", "1");
        seller("s1", "6.5", "3.4");
        MarketActivity activity = start();
        View location = row(activity, R.id.OthersRv, 0).findViewById(R.id.location);
        location.performClick();
        idle();
        assertEquals("You cannot locate  yourself", ShadowToast.getTextOfLatestToast());

        // Each step below clears one side: both empty, then only the seller set, then only the
        // viewer set; the toast tells which side lacks coordinates.
        seller("s1", "", "");
        seller(me, "", "");
        location.performClick();
        idle();
        assertEquals("Please, update your location first..", ShadowToast.getTextOfLatestToast());
        seller("s1", "7.0", "4.0");
        location.performClick();
        idle();
        assertEquals("Please, update your location first..", ShadowToast.getTextOfLatestToast());
        seller(me, "6.5", "3.4");
        seller("s1", "", "");
        location.performClick();
        idle();
        assertEquals("Seller did not add his or her location", ShadowToast.getTextOfLatestToast());
        seller("s1", "7.0", "4.0");
        location.performClick();
        idle();
        // Worked example: addr is the viewer's 6.5,3.4 and daddr the seller's 7.0,4.0.
        assertEquals("https://maps.google.com/maps?addr=6.5,3.4&daddr=7.0,4.0", started(activity).getDataString());
    }

    @Test
    public void locationLinksTheTappedRowsSellerInEveryList() {
        String me = signIn("two@shop.example", "N", "1");
        // the viewer's latitude (6.5) but another longitude: another place
        seller("s1", "6.5", "4.0");
        seller("s2", "", "");
        everywhere("1", "s1");
        everywhere("2", "s2");
        MarketActivity activity = start();
        // Position 0 of each list is product 1 from s1; position 1 is product 2 from s2, who has
        // no location.
        View[] first = rows(activity, 0), second = rows(activity, 1);
        for (int i = 0; i < first.length; i++) {
            first[i].findViewById(R.id.location).performClick();
            idle();
            assertTrue("list " + i, started(activity).getDataString().endsWith("&daddr=6.5,4.0"));
            second[i].findViewById(R.id.location).performClick();
            idle();
            assertEquals("list " + i, "Seller did not add his or her location", ShadowToast.getTextOfLatestToast());
        }
        // no location on either side
        seller(me, "", "");
        for (View row : second) {
            // The toasts are cleared so that each row's assert sees only its own toast.
            ShadowToast.reset();
            row.findViewById(R.id.location).performClick();
            idle();
            assertEquals("Please, update your location first..", ShadowToast.getTextOfLatestToast());
        }
    }


    @Test
    public void viewOpensTheDetailOfTheTappedRow() {
        root.child("Others").child("1").setValue(product("1", "Chair", "Others", "s1"));
        root.child("Others").child("2").setValue(product("2", "Table", "Others", "s2"));
        root.child("Machines Or Robots").child("3").setValue(product("3", "Drill", "Machines", "s3"));
        root.child("Machines Or Robots").child("4").setValue(product("4", "Robot", "Machines", "s4"));
        MarketActivity activity = start();

        // The detail intent carries the tapped row's product id, title and seller uid.
        row(activity, R.id.OthersRv, 0).findViewById(R.id.view).performClick();
        Intent detail = started(activity);
        assertEquals(ViewProductDetailActivity.class, shadowOf(detail).getIntentClass());
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("Chair", detail.getStringExtra("productTitle"));
        assertEquals("2", detail.getStringExtra(""));
        assertEquals("s1", detail.getStringExtra("visit_user_id"));

        // A row in another list opens the detail for its own seller.
        row(activity, R.id.MachineRobotsRv, 0).findViewById(R.id.view).performClick();
        assertEquals("s3", started(activity).getStringExtra("visit_user_id"));
    }

    @Test
    public void chatIsRefusedToGuestsAndToTheSellerThenConfirmedAndOpened() {
        root.child("Wears Or Clothes").child("1").setValue(product("1", "Shirt", "Wears", "s1"));
        MarketActivity guest = start();
        // A guest tapping chat gets the sign-up toast.
        row(guest, R.id.WearClothesRv, 0).findViewById(R.id.chat).performClick();
        assertEquals("Try to create account to get all features", ShadowToast.getTextOfLatestToast());

        String me = signIn("chat@shop.example", "N", "1");
        root.child("Computers And Phones").child("2").setValue(product("2", "Phone", "Computers", me));
        MarketActivity activity = start();
        row(activity, R.id.ComputersRv, 0).findViewById(R.id.chat).performClick();
        assertEquals("You cannot send message to yourself", ShadowToast.getTextOfLatestToast());
        // A refused self chat shows no confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // the search list keeps the viewer's own picture for the chat, like the other lists
        root.child("General Product").child("3").setValue(product("3", "Lamp", "Electronics", "s1"));
        // Written after the screen started, so the search list has to pick it up as it changes.
        idle();
        EditText search = activity.findViewById(R.id.searchProductEt);
        search.setText("Lamp");
        idle();
        row(activity, R.id.general, 0).findViewById(R.id.chat).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming with yes1 starts the chat and dismisses the dialog.
        confirm.findViewById(R.id.yes1).performClick();
        Intent chat = started(activity);
        assertEquals(ChatActivity.class, shadowOf(chat).getIntentClass());
        assertEquals("s1", chat.getStringExtra("senderID"));
        assertEquals(ICON, chat.getStringExtra("profileImage"));
        assertEquals("+10000000001", chat.getStringExtra("name"));
        assertFalse(confirm.isShowing());
    }

    @Test
    public void chatAndVideoRefuseOnlyTheViewersOwnRowsInEveryList() {
        String me = signIn("own@shop.example", "N", "1");
        everywhere("1", "s1");
        everywhere("2", me);
        MarketActivity activity = start();
        View[] others = rows(activity, 0), mine = rows(activity, 1);
        for (int i = 0; i < mine.length; i++) {
            for (int button : new int[]{R.id.chat, R.id.video}) {
                // Cleared so that shownToastCount below counts only this tap.
                ShadowToast.reset();
                others[i].findViewById(button).performClick();
                // Another seller's row shows a confirm dialog and no toast; the dialog is
                // dismissed before the viewer's own row is tapped.
                assertEquals("list " + i, 0, ShadowToast.shownToastCount());
                ShadowDialog.getLatestDialog().dismiss();
                mine[i].findViewById(button).performClick();
                assertTrue("list " + i, ShadowToast.getTextOfLatestToast().endsWith(" to yourself"));
            }
        }
    }

    @Test
    public void videoIsConfirmedThenOpensTheCallWithTheSessionCredentials() {

        // Credentials the video confirmation reads from VEDIOSID/v.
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
        // The API key, session id and token from VEDIOSID/v are passed on to the call screen.
        assertEquals("key", call.getStringExtra("API_KEY"));
        assertEquals("session", call.getStringExtra("SESSION_ID"));
        assertEquals("token", call.getStringExtra("TOKEN"));
    }
}
