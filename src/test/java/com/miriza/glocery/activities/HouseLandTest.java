/*
 * Drives the house and land screens through Robolectric against a database that setUp seeds with
 * two house listings, two land listings, the owner's own product entries and two slides for each
 * owned listing. Each test starts an activity, acts on its views or dialogs, then checks toasts,
 * the next started intent, or nodes read back with read and value. openRow reaches a detail screen
 * by tapping a list row and starting the intent that tap produced. Image uploads chain
 * pickAfterGrant, crop and save, because each step answers an intent the step before it started.
 */
package com.miriza.glocery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.miriza.glocery.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** House and land lists, detail screens, edit forms and Upload Items. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseLandTest extends AppTestBase {
    /**
     * Toast expected when a signed-out viewer taps a feature;
     * landDetailForAnotherUserGuestAndOwner checks for it after signOut.
     */
    private static final String GUEST_TOAST = "Try to create account to get all features";
    /**
     * Uids and emails of the two accounts made in setUp; System.nanoTime in each email makes every
     * run create fresh accounts.
     */
    private String owner, other, ownerEmail, otherEmail;

    @Before
    public void setUp() {
        // Storage permission starts out granted, so an upload tap goes straight on; pickAfterGrant
        // revokes it to exercise the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        otherEmail = "other" + System.nanoTime() + "@test.example";
        // The other account is made first and the owner last; the tests that sign no one in see h1
        // and l1 as their own, as their self-check toasts show.
        other = user(otherEmail, "other", "7");
        ownerEmail = "owner" + System.nanoTime() + "@test.example";
        owner = user(ownerEmail, "owner", "5");
        // Listing ids are h1, h2, l1 and l2; only h1 and l1 are added to the owner's product list
        // and get slides below.
        root.child("House Products/h1").setValue(house("h1", "Lekki Phase 1", "Relocating abroad"));
        root.child("House Products/h2").setValue(house("h2", "Ikeja GRA", "Family grew"));
        root.child("Land Products/l1").setValue(land("l1", "Epe", "Need capital"));
        root.child("Land Products/l2").setValue(land("l2", "Ajah", "Moving to Lekki"));
        for (String id : new String[]{"h1", "l1"}) {
            root.child("Users/" + owner + "/Products/" + id).setValue(listing(id));
            // Each owned listing gets two slides, keyed by its id and by "second", so adding one
            // slide makes three and adding another makes four.
            HashMap<String, Object> slide = map("url", ICON, "title", "");
            root.child("Slider/" + id + "/" + id).setValue(slide);
            root.child("Slider/" + id + "/second").setValue(slide);
        }
    }

    /**
     * The one latitude argument also serves as the longitude and the phone suffix: user(..., "5")
     * stands at 5,5 with phone +2345, which matches the listings' phoneAgent.
     */
    private String user(String email, String name, String latitude) {
        return account(email, "name", name, "email", email, "phone", "+234" + latitude, "address", name + " street",
                "profileImage", ICON, "latitude", latitude, "longitude", latitude, "stateSymbol", "N", "stateValue", "1");
    }

    /**
     * Base record shared by houses and lands: sold by owner, original 900, discounted to 600;
     * putAll runs last, so pairs passed in add keys or override these.
     */
    private HashMap<String, Object> listing(String id, Object... keysAndValues) {
        HashMap<String, Object> m = map("productId", id, "productIcon", ICON, "productQuantity", "1",
                "originalPrice", "900", "discountPrice", "600", "discountNote", "Quick sale", "timestamp", id,
                "uidAgent", owner, "nameAgent", "owner", "phoneAgent", "+2345", "profileImageAgent", ICON,
                "cYesOrNoT", "No");
        m.putAll(map(keysAndValues));
        return m;
    }

    /**
     * House listing with agent, lawyer and landlord fees of 50, 40 and 30; the detail shows each
     * with the currency symbol after it, as in "40 N".
     */
    private HashMap<String, Object> house(String id, String location, String reason) {
        return listing(id, "LocationOfHouse", location, "ReasonOfRenting", reason, "NatureOfHouse", "Duplex",
                "AgentFee", "50", "LawyerFee", "40", "LandOrLadyFee", "30", "nYesONoTvT", "Yes", "lYesOrNoT", "No");
    }

    /**
     * Land listing with height 20, width 30 and area 600; the detail shows each with " Meters"
     * appended.
     */
    private HashMap<String, Object> land(String id, String location, String reason) {
        return listing(id, "LocationOfLand", location, "ReasonOfSelling", reason, "Height", "20", "Width", "30",
                "RealArea", "600", "dYesOrNoT", "Yes", "sYesONoTvT", "No");
    }

    // ---- helpers ----

    /** Picks an item of the latest (appcompat) list dialog. */
    private static void pick(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, which, which);
        // Lets the item click take effect before the caller looks at its result.
        idle();
    }

    /** The Edit Image dialog of a detail screen's owner menu. */
    private static AlertDialog slideDialog(Activity detail) {
        // In the owner menu, item 0 is Edit Image, item 1 opens the edit form and item 2 asks to
        // delete, as the tests below use them.
        click(detail, R.id.editPic);
        pick(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void save(AlertDialog slideDialog) {
        // A save with no picture only toasts and leaves the dialog open, so the tests use the same
        // dialog again.
        slideDialog.findViewById(R.id.save).performClick();
        idle();
    }

    /** The crop screen the activity opened. */
    private static ShadowActivity.IntentForResult cropScreen(Activity a) {
        // Consumes the next for-result intent, so it must be called once for each crop screen the
        // activity opened.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        return started;
    }

    /** Answers the crop screen the activity opened with a small JPEG. */
    private static void crop(Activity a) throws Exception {
        ShadowActivity.IntentForResult started = cropScreen(a);
        // Writes a real 40 by 40 JPEG to the cache, so the url saved later points at a non-empty
        // file that the tests measure.
        File file = new File(a.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file is returned under the result extra the cropper uses, with RESULT_OK; the tests
        // send cancelled results directly instead.
        Intent data = new Intent().putExtra("com.theartofdev.edmodo.cropper.RESULT_URI", Uri.fromFile(file));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
    }

    /**
     * With no storage permission yet, tapping asks for it; once it is granted the gallery opens, and
     * its pick goes on to the crop screen.
     */
    private static void pickAfterGrant(Activity a, View tapped) {
        // Denied before the tap, so the tap has to ask for the permission rather than open the
        // gallery.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapped.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by calling onRequestPermissionsResult directly with request code
        // 300 and PERMISSION_GRANTED.
        a.onRequestPermissionsResult(300, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery;
        // Skips for-result intents queued earlier until it reaches the gallery pick.
        do {
            gallery = shadowOf(a).getNextStartedActivityForResult();
        } while (!Intent.ACTION_PICK.equals(gallery.intent.getAction()));
        // Answers the pick with ICON as the chosen picture; the crop screen that follows is
        // answered afterwards by crop or cropScreen.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(ICON)));
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T openRow(Class<? extends Activity> listType, int rvId, int position,
                                                  Class<T> detailType) {
        Activity list = start(listType, new Intent(RuntimeEnvironment.getApplication(), listType));
        // Taps the view button of the row at that position; the detail intent the tap started is
        // then launched with start.
        list(list, rvId).getLayoutManager().findViewByPosition(position).findViewById(R.id.view).performClick();
        return start(detailType, next(list, detailType));
    }

    private static ViewGroup slide(Activity detail, int position) {
        // The slider's first child holds one view per slide, so position 0 is the first slide and
        // 1 the second.
        ViewGroup slides = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.image_slider)).getChildAt(0);
        return (ViewGroup) slides.getChildAt(position);
    }

    private static void slideTap(Activity detail, int position) {
        slide(detail, position).performClick();
    }

    /** Lets Picasso's threads finish: the view then shows the loaded picture, not the empty area. */
    private static void assertShowsPicture(View view) throws InterruptedException {
        ImageView image = (ImageView) view;
        // Polls at most 100 times with 20 ms sleeps, about two seconds, and runs idle each time so
        // the loaded bitmap can reach the view.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    /** Types text, returns the rows left and the location shown first. */
    private static String search(Activity list, int rvId, int locationId, String text) {
        ((EditText) list.findViewById(R.id.searchEt)).setText(text);
        idle();
        RecyclerView rv = list(list, rvId);
        // The result reads as the row count and the first row's location, e.g. "2 Lekki Phase 1"
        // when the filter is empty.
        return rv.getAdapter().getItemCount() + " " + text(rv.getLayoutManager().findViewByPosition(0), locationId);
    }

    /**
     * The viewer's new currency reaches the row on screen: 600 / 2.5 and 900 / 2.5. A record without
     * a currency gives a list opened later the default one.
     */
    private void assertRowFollowsTheViewersCurrency(Activity list, int rvId) {
        // Worked example: rate 2.5 turns 600 into 240.0 and 900 into 360.0, both shown with the
        // new $ symbol.
        root.child("Users/" + owner).updateChildren(map("stateSymbol", "$", "stateValue", "2.5"));
        idle();
        View row = list(list, rvId).getLayoutManager().findViewByPosition(0);
        assertEquals("$ 240.0", text(row, R.id.discountedTv));
        assertEquals("$ 360.0", text(row, R.id.originalPriceTv));
        // Removing only stateValue leaves a record with no rate; a list started afterwards shows N
        // 600.0, the default, instead of a converted price.
        root.child("Users/" + owner + "/stateValue").removeValue();
        idle();
        row = list(start(list.getClass(), new Intent()), rvId).getLayoutManager().findViewByPosition(0);
        assertEquals("N 600.0", text(row, R.id.discountedTv));
    }

    /** Binding a row again adds no listener on the video node or on the viewer's record. */
    private void assertRebindingAddsNoListener(Activity list, int rvId) {
        // Counts from callbacks for writes to the video node and to the viewer's city are taken
        // before and after row 0's holder is bound to position 1; each write uses a different
        // value, and the counts must stay equal.
        int before = callbacks("VEDIOSID/v", map("id", "id")) + callbacks("Users/" + owner + "/city", "A");
        RecyclerView rv = list(list, rvId);
        rv.getAdapter().bindViewHolder(rv.findViewHolderForAdapterPosition(0), 1);
        assertEquals(before, callbacks("VEDIOSID/v", map("id", "id", "TOKEN", "t")) + callbacks("Users/" + owner + "/city", "B"));
    }

    // ---- Lists, search (FilterHouse / FilterLand), a row opens the detail ----

    @Test
    public void houseListSearchesAndOpensDetail() {
        // an agent with no photo, as a new account has it
        root.child("House Products/h2/profileImageAgent").setValue("");
        ViewHouseActivity list = start(ViewHouseActivity.class, new Intent());
        // An empty filter shows both houses, with Lekki Phase 1 first; "ikeja" matches a location
        // and "ABROAD" matches a reason, ignoring case.
        assertEquals("2 Lekki Phase 1", search(list, R.id.houseRv, R.id.HouseLocationEt, ""));
        assertRowFollowsTheViewersCurrency(list, R.id.houseRv);
        assertRebindingAddsNoListener(list, R.id.houseRv);
        assertEquals("1 Ikeja GRA", search(list, R.id.houseRv, R.id.HouseLocationEt, "ikeja"));
        assertEquals("1 Lekki Phase 1", search(list, R.id.houseRv, R.id.HouseLocationEt, "ABROAD"));
        assertEquals("2 Lekki Phase 1", search(list, R.id.houseRv, R.id.HouseLocationEt, ""));
        // Row 1 is h2, the listing whose agent has no photo; its detail still shows a drawable in
        // the agent image.
        list(list, R.id.houseRv).getLayoutManager().findViewByPosition(1).findViewById(R.id.view).performClick();
        Intent detail = next(list, DetailHouseActivity.class);
        assertEquals("h2", detail.getStringExtra("productId"));
        DetailHouseActivity house = start(DetailHouseActivity.class, detail);
        assertEquals("Family grew", text(house.getWindow().getDecorView(), R.id.ReasonORetingHouseEt));
        assertNotNull(((ImageView) house.findViewById(R.id.profileImageAgent)).getDrawable());
    }

    @Test
    public void landListSearchesAndOpensDetail() {
        // l1 loses its agent photo; it is the row opened at the end.
        root.child("Land Products/l1/profileImageAgent").setValue("");
        ViewLandActivity list = start(ViewLandActivity.class, new Intent());
        assertEquals("2 Epe", search(list, R.id.landRv, R.id.LandLocationEt, ""));
        assertRowFollowsTheViewersCurrency(list, R.id.landRv);
        assertRebindingAddsNoListener(list, R.id.landRv);

        // "lekki" matches l2 through its reason "Moving to Lekki", and "EPE" matches l1's
        // location.
        assertEquals("1 Ajah", search(list, R.id.landRv, R.id.LandLocationEt, "lekki"));
        assertEquals("1 Epe", search(list, R.id.landRv, R.id.LandLocationEt, "EPE"));
        list(list, R.id.landRv).getLayoutManager().findViewByPosition(0).findViewById(R.id.view).performClick();
        DetailLandActivity detail = start(DetailLandActivity.class, next(list, DetailLandActivity.class));
        assertEquals("Epe", text(detail.getWindow().getDecorView(), R.id.LandLocationEt));
        // The detail opened from this earlier list shows $ 240.0, the 600 / 2.5 rate set during
        // the currency check, not the default the later list went back to.
        assertEquals("$ 240.0", text(detail.getWindow().getDecorView(), R.id.discountedTv));
        assertNotNull(((ImageView) detail.findViewById(R.id.profileImageAgent)).getDrawable());
    }

    // ---- House detail for its owner: every field, self checks, Edit Image, Delete ----

    @Test
    public void houseDetailShowsListingAndOwnerDeletesIt() {
        // Row 0 of the house list is h1, owned by the viewer, so the owner-only view shows and
        // chat, video and location refuse with self toasts.
        DetailHouseActivity detail = openRow(ViewHouseActivity.class, R.id.houseRv, 0, DetailHouseActivity.class);
        View v = detail.getWindow().getDecorView();
        assertEquals("owner", text(v, R.id.nameAgent));
        assertEquals("40 N", text(v, R.id.LawyerFeeEt));
        assertEquals("30 N", text(v, R.id.LandllEt));
        assertEquals("Duplex", text(v, R.id.NatureofHouseEt));
        // The Yes/No fields show nYesONoTvT, lYesOrNoT and cYesOrNoT from the seeded record.
        assertEquals("Yes No No", text(v, R.id.nYesONoTv) + " " + text(v, R.id.lYesOrNo) + " " + text(v, R.id.cYesOrNo));
        // The house detail shows the price with no decimal part, unlike the land detail's "N
        // 600.0".
        assertEquals("N 600", text(v, R.id.discountedTv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewL).getVisibility());
        click(detail, R.id.chat);
        assertEquals("You cannot send message to yourself", toast());
        click(detail, R.id.video);
        assertEquals("You cannot make video call to yourself", toast());
        click(detail, R.id.location);
        assertEquals("You cannot locate  yourself", toast());
        // no location on either side
        root.child("Users/" + owner).updateChildren(map("latitude", "", "longitude", ""));
        idle();
        click(detail, R.id.location);
        assertEquals("Please, update your location first..", toast());

        // Menu item 2 is delete; the positive button of its confirm dialog removes the listing.
        click(detail, R.id.editPic);
        pick(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deletion removes h1 from the house node, from the owner's product list and its slide
        // keyed h1, but leaves h2 and l1 in place.
        assertFalse(read("House Products/h1").exists());
        assertTrue(read("House Products/h2").exists());
        assertFalse(read("Users/" + owner + "/Products/h1").exists());
        assertFalse(read("Slider/h1/h1").exists());
        assertTrue(read("Users/" + owner + "/Products/l1").exists());
        assertEquals("Product deleted", toast());
        // The detail goes back to the list carrying the deleted id, and that list then holds only
        // h2.
        Intent back = next(detail, ViewHouseActivity.class);
        assertEquals("h1", back.getStringExtra("productId"));
        ViewHouseActivity list = start(ViewHouseActivity.class, back);
        assertEquals(1, list(list, R.id.houseRv).getAdapter().getItemCount());
    }

    @Test
    public void houseEditImageAddsSlideAndEveryReopenWorks() throws Exception {
        DetailHouseActivity detail = openRow(ViewHouseActivity.class, R.id.houseRv, 0, DetailHouseActivity.class);
        AlertDialog slideDialog = slideDialog(detail);
        // This first save has no picture yet, so it only toasts.
        save(slideDialog);
        assertEquals("image is  required.....", toast());
        slideDialog.findViewById(R.id.upload).performClick();
        crop(detail);
        save(slideDialog);
        // The two seeded slides plus the new one make three.
        assertEquals(3, read("Slider/h1").getChildrenCount());
        // The first child read back has to be the new slide: its url must name a local file with
        // content.
        String url = (String) read("Slider/h1").getChildren().iterator().next().child("url").getValue();
        assertTrue(new File(Uri.parse(url).getPath()).length() > 0);
        assertEquals("Product Added", toast());
        // After the save, the detail restarts itself with the same listing, price and quantity.
        Activity reopened = assertReopens(detail, DetailHouseActivity.class, "h1");
        assertEquals("1", reopened.getIntent().getStringExtra("productQuantity"));
        assertShowsPicture(slide(reopened, 0).getChildAt(0));

        // A cancelled crop toasts an error and still restarts the detail.
        detail.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("Error, Try Again.", toast());
        assertReopens(detail, DetailHouseActivity.class, "h1");

        // Tapping the second slide starts the detail class asserted below, carrying the listing's
        // own extras.
        slideTap(detail, 1);
        assertReopens(detail, DetailLandActivity.class, "h1");

        slideDialog = slideDialog(detail);
        // This time the permission is missing at the tap, so the grant path runs before the crop;
        // one more slide makes four.
        pickAfterGrant(detail, slideDialog.findViewById(R.id.upload));
        crop(detail);
        save(slideDialog);
        assertEquals(4, read("Slider/h1").getChildrenCount());
    }

    /** The screen the activity opened starts and carries the listing on. */
    private static Activity assertReopens(Activity from, Class<? extends Activity> type, String productId) {
        // next consumes the started intent, so each call checks exactly one restart.
        Activity again = start(type, next(from, type));
        // ".0" is stripped because house details show "N 600" while land details show "N 600.0".
        assertEquals("N 600", text(again.getWindow().getDecorView(), R.id.discountedTv).replace(".0", ""));
        assertEquals(productId + " " + ICON, again.getIntent().getStringExtra("productId") + " "
                + again.getIntent().getStringExtra("productIcon"));
        return again;
    }

    // ---- Land detail for another user, a guest and the owner ----

    @Test
    public void landDetailForAnotherUserGuestAndOwner() throws Exception {
        // Signed in as the other user, row 0 of the land list is l1, which the viewer does not
        // own, so the owner's controls stay hidden.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(otherEmail, "secret1");
        DetailLandActivity detail = openRow(ViewLandActivity.class, R.id.landRv, 0, DetailLandActivity.class);
        View v = detail.getWindow().getDecorView();
        // Sizes are shown with " Meters" appended: width 30, height 20, area 600.
        assertEquals("30 Meters 20 Meters 600 Meters", text(v, R.id.widthEt) + " " + text(v, R.id.heightEt)
                + " " + text(v, R.id.RealAreaEt));
        assertEquals("Need capital Yes No No", text(v, R.id.ReasonOfSellingLandEt) + " " + text(v, R.id.dYesOrNo)
                + " " + text(v, R.id.cYesOrNo) + " " + text(v, R.id.sYesONoTv));
        assertEquals("N 600.0", text(v, R.id.discountedTv));
        assertEquals(View.GONE, detail.findViewById(R.id.viewL).getVisibility());
        click(detail, R.id.chat);
        // Chat and video open their screens addressed to the owner's uid.
        assertEquals(owner, next(detail, ChatActivity.class).getStringExtra("senderID"));
        click(detail, R.id.video);
        assertEquals(owner, next(detail, CallingActivity.class).getStringExtra("visit_user_id"));
        click(detail, R.id.location);
        // Worked example: the viewer stands at 7,7 and the owner at 5,5, so addr is the viewer's
        // position and daddr the seller's.
        assertEquals("https://maps.google.com/maps?addr=7,7&daddr=5,5", started(detail).getDataString());
        // one coordinate in common is still another place
        root.child("Users/" + other).updateChildren(map("latitude", "5"));
        idle();
        click(detail, R.id.location);
        // Latitude 5 now matches the owner's, but longitude 7 does not, so the map still opens,
        // starting from 5,7.
        assertEquals("https://maps.google.com/maps?addr=5,7&daddr=5,5", started(detail).getDataString());
        // With coordinates cleared on both sides, a tap only toasts.
        root.child("Users/" + other).updateChildren(map("latitude", "", "longitude", ""));
        root.child("Users/" + owner).updateChildren(map("latitude", "", "longitude", ""));
        idle();
        click(detail, R.id.location);
        assertEquals("Please, update your location first..", toast());
        // a tap while the user's own record has not come (here: an account without one)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("new" + otherEmail, "secret1");
        // A new detail started with the same intent, this time under the new account.
        click(start(DetailLandActivity.class, detail.getIntent()), R.id.location);
        assertEquals("Please, update your location first..", toast());
        // The call icon reveals the agent's phone in callTxt; tapping that text starts a dial
        // intent with a tel: URI.
        click(detail, R.id.callImg);
        assertEquals("+2345", text(v, R.id.callTxt));
        click(detail, R.id.callTxt);
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL + " tel:+2345", dial.getAction() + " " + dial.getDataString());

        // Signed out, the viewer is a guest: the owner controls stay hidden and chat is refused
        // with GUEST_TOAST.
        FirebaseAuth.getInstance().signOut();
        detail = openRow(ViewLandActivity.class, R.id.landRv, 0, DetailLandActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.viewL).getVisibility());
        click(detail, R.id.chat);
        assertEquals(GUEST_TOAST, toast());

        // Back as the owner, the controls show again and the self checks return.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ownerEmail, "secret1");
        detail = openRow(ViewLandActivity.class, R.id.landRv, 0, DetailLandActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewL).getVisibility());
        click(detail, R.id.video);
        assertEquals("You cannot make video call to yourself", toast());
        slideTap(detail, 1);
        // The restarted detail fills width, reason and agent name for the listing.
        View reopened = assertReopens(detail, DetailLandActivity.class, "l1").getWindow().getDecorView();
        assertEquals("30 Meters Need capital owner", text(reopened, R.id.widthEt) + " "
                + text(reopened, R.id.ReasonOfSellingLandEt) + " " + text(reopened, R.id.nameAgent));
        AlertDialog slideDialog = slideDialog(detail);
        save(slideDialog);
        assertEquals("image is  required.....", toast());
        // One new slide on top of l1's two seeded slides makes three.
        pickAfterGrant(detail, slideDialog.findViewById(R.id.upload));
        crop(detail);
        save(slideDialog);
        assertEquals("Product Added", toast());
        assertEquals(3, read("Slider/l1").getChildrenCount());
        assertReopens(detail, DetailLandActivity.class, "l1");
        // A cancelled crop still restarts the detail for l1.
        detail.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertReopens(detail, DetailLandActivity.class, "l1");
        click(detail, R.id.editPic);
        // Delete from the owner menu, confirmed with the positive button.
        pick(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(read("Land Products/l1").exists());
        assertFalse(read("Users/" + owner + "/Products/l1").exists());
        assertFalse(read("Slider/l1/l1").exists());
        // Only l1's nodes go; the house listings remain.
        assertTrue(read("House Products/h1").exists());
        assertNotNull(start(ViewLandActivity.class, next(detail, ViewLandActivity.class)));
    }

    // ---- Edit Product opens the prefilled form; save writes the listing ----

    @Test
    public void editHouseIsPrefilledAndSavesTheListing() throws Exception {
        // Menu item 1 opens the edit form, filled in with the listing's values.
        DetailHouseActivity detail = openRow(ViewHouseActivity.class, R.id.houseRv, 0, DetailHouseActivity.class);
        click(detail, R.id.editPic);
        pick(1);
        EditHouseActivity form = start(EditHouseActivity.class, next(detail, EditHouseActivity.class));
        View v = form.getWindow().getDecorView();
        assertEquals("Yes No No", text(v, R.id.nYesONoTv) + " " + text(v, R.id.lYesOrNo) + " " + text(v, R.id.cYesOrNo));
        assertEquals("900 600 Quick sale", text(v, R.id.priceEt) + " " + text(v, R.id.discountedEt)
                + " " + text(v, R.id.discountedNoteEt));
        assertEquals("Lekki Phase 1 Duplex 50", text(v, R.id.HouseLocationEt) + " " + text(v, R.id.NatureofHouseEt)
                + " " + text(v, R.id.AgentFeeEt));
        // Item 0 of the Yes/No list is "Yes": the saved cYesOrNoT below reads Yes where the seed
        // had No.
        click(form, R.id.cYesOrNo);
        pick(0);
        ((EditText) form.findViewById(R.id.priceEt)).setText("1000");
        pickAfterGrant(form, form.findViewById(R.id.productIconTv));
        // A cancelled crop leaves no new picture, so the save is refused even though the listing
        // already has an icon.
        shadowOf(form).receiveResult(cropScreen(form).intent, Activity.RESULT_CANCELED, null);
        click(form, R.id.addProductBtn);
        assertEquals("image is  required.....", toast());
        click(form, R.id.productIconTv);
        crop(form);
        // The retry, now with a cropped picture, is accepted.
        click(form, R.id.addProductBtn);
        assertEquals("Product Added", toast());
        DataSnapshot saved = read("House Products/h1");
        // The new price 1000 and the chosen Yes are saved, and untouched fields such as nameAgent
        // keep their values.
        assertEquals("1000 Yes Yes owner", saved.child("originalPrice").getValue() + " " + saved.child("cYesOrNoT").getValue()
                + " " + saved.child("nYesONoTvT").getValue() + " " + saved.child("nameAgent").getValue());
        String icon = (String) saved.child("productIcon").getValue();
        assertTrue(new File(Uri.parse(icon).getPath()).length() > 0);
        // The new icon is also written to the listing's own slide and to the owner's product
        // entry.
        assertEquals(icon, value("Slider/h1/h1/url"));
        assertEquals("1000", value("Users/" + owner + "/Products/h1/originalPrice"));
        // Exactly one home-screen start follows the save: the second next finds none.
        assertNotNull(next(form, MarketActivity.class));
        assertNull(next(form, MarketActivity.class));
    }

    @Test
    public void editLandIsPrefilledAndSavesTheListing() throws Exception {
        DetailLandActivity detail = openRow(ViewLandActivity.class, R.id.landRv, 0, DetailLandActivity.class);
        click(detail, R.id.editPic);
        // Menu item 1 opens the land edit form, filled in from l1.
        pick(1);
        EditLandActivity form = start(EditLandActivity.class, next(detail, EditLandActivity.class));
        View v = form.getWindow().getDecorView();
        assertEquals("No Yes No 900 600 Epe", text(v, R.id.sYesONoTv) + " " + text(v, R.id.dYesOrNo) + " "
                + text(v, R.id.cYesOrNo) + " " + text(v, R.id.priceEt) + " " + text(v, R.id.discountedEt)
                + " " + text(v, R.id.LandLocationEt));
        // sYesONoTv goes from No to Yes through item 0.
        click(form, R.id.sYesONoTv);
        pick(0);
        pickAfterGrant(form, form.findViewById(R.id.productIconTv));
        crop(form);
        click(form, R.id.addProductBtn);
        assertEquals("Product Added", toast());
        assertEquals("Yes", value("Land Products/l1/sYesONoTvT"));
        String icon = value("Land Products/l1/productIcon");
        assertEquals(icon, value("Slider/l1/l1/url"));
        // The new icon reaches the listing, its slide and the owner's product entry alike.
        assertEquals(icon, value("Users/" + owner + "/Products/l1/productIcon"));
        assertNotNull(next(form, MarketActivity.class));
    }

    // ---- Upload Items -> House / Land -> an empty form, validated field by field, adds a listing ----

    @Test
    public void uploadItemsAddsHouseAndLandThroughValidationOrder() throws Exception {
        OptionUploadActivity options = start(OptionUploadActivity.class, new Intent());
        // houseBtn opens an empty house form that carries a freshly made product id.
        click(options, R.id.houseBtn);
        Intent houseForm = next(options, EditHouseActivity.class);
        String houseId = houseForm.getStringExtra("productId");
        // The id has exactly 13 digits.
        assertTrue(houseId.matches("\\d{13}"));
        // Each field id is paired with the toast shown while it is the first empty field, so this
        // order is the form's validation order.
        fillInOrder(start(EditHouseActivity.class, houseForm),
                R.id.AgentFeeEt, "Agent Fee is required.....",
                R.id.LawyerFeeEt, "Lawyer fee is required.....",
                R.id.NatureofHouseEt, "Nature of the house is required.....",
                R.id.HouseLocationEt, "House location is required.....",
                R.id.ReasonORetingHouseEt, "Reason for rent the house  is required.....",
                R.id.productIconTv, "image is  required.....",
                R.id.nYesONoTv, " Is it new House, Yes or No.....",
                R.id.lYesOrNo, "Any official document so far on the land.....",
                R.id.cYesOrNo, "Any court case on the Land.....",
                R.id.priceEt, "Real price of the House is required.....",
                R.id.discountedEt, " Discount price of the House is needed .....",
                R.id.discountedNoteEt, " Discount noted is needed  .....");
        // The new listing is saved under the signed-in owner's uid.
        assertEquals(owner, value("House Products/" + houseId + "/uidAgent"));

        click(options, R.id.LandBtn);
        Intent landForm = next(options, EditLandActivity.class);
        String landId = landForm.getStringExtra("productId");
        // Land fields in their own validation order; the picture comes after the price here,
        // unlike the house form.
        fillInOrder(start(EditLandActivity.class, landForm),
                R.id.LandHEt, "Land Height is required.....",
                R.id.LandWEt, "Land Width is required.....",
                R.id.RealAreaEt, "Area of the land is required.....",
                R.id.LandLocationEt, "Land location is required.....",
                R.id.ReasonOfRentingLandEt, "Reason for selling is required.....",
                R.id.sYesONoTv, " .....",
                R.id.dYesOrNo, "Any official document so far on the land.....",
                R.id.cYesOrNo, "Any court case on the Land.....",
                R.id.priceEt, "Real price of the land is required.....",
                R.id.productIconTv, "image is  required.....",
                R.id.discountedEt, " Discount price of the land is needed .....",
                R.id.discountedNoteEt, " Discount noted is needed  .....");
        // Each text field was filled with "12", so Height is stored as that string.
        assertEquals("12", value("Land Products/" + landId + "/Height"));
        ViewLandActivity lands = start(ViewLandActivity.class, new Intent());
        // l1, l2 and the new listing make three rows.
        assertEquals(3, list(lands, R.id.landRv).getAdapter().getItemCount());
        // the new listing (its id sorts first) shows its picture in the list and on its detail
        View row = list(lands, R.id.landRv).getLayoutManager().findViewByPosition(0);
        // The new listing's picture reaches both its list row and its detail slider.
        assertShowsPicture(row.findViewById(R.id.houseImageET));
        row.findViewById(R.id.view).performClick();
        DetailLandActivity detail = start(DetailLandActivity.class, next(lands, DetailLandActivity.class));
        assertEquals(landId, detail.getIntent().getStringExtra("productId"));
        assertShowsPicture(slide(detail, 0).getChildAt(0));
    }

    /** Saves, expects the toast of the first empty field, fills that field, and so on; then saves. */
    private static void fillInOrder(Activity form, Object... fieldsAndToasts) throws Exception {
        // Pairs are (view id, expected toast); the Integer cast needs an id at every even index.
        for (int i = 0; i < fieldsAndToasts.length; i += 2) {
            click(form, R.id.addProductBtn);
            assertEquals(fieldsAndToasts[i + 1], toast());
            View field = form.findViewById((Integer) fieldsAndToasts[i]);
            // Text fields get "12"; the picture field goes through crop; any other field opens a
            // list dialog that is answered with item 0.
            if (field instanceof EditText) {
                ((EditText) field).setText("12");
            } else {
                click(form, field.getId());
                if (field.getId() == R.id.productIconTv) {
                    crop(form);
                } else {
                    pick(0);
                }
            }
        }
        // Once the last field is filled, the save succeeds and starts the home screen.
        click(form, R.id.addProductBtn);
        assertEquals("Product Added", toast());
        assertNotNull(next(form, MarketActivity.class));
    }
}
