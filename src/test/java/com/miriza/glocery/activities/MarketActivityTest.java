/*
 * Exercises the home screen: category lists and headings filled from database nodes, a search that
 * swaps the category lists for one filtered list, two update checks, the menus for guests and
 * signed-in users, the currency dialog, navigation buttons and the reaction to an incoming call.
 * Most tests seed the database, call start(), which also consumes the camera permission request,
 * and then read adapter counts, texts, dialogs, toasts and started intents. The helpers read the
 * next started activity class, drive the spinner listener directly and count rows, treating a list
 * with no adapter as empty.
 */
package com.miriza.glocery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.miriza.glocery.R;
import com.miriza.glocery.adapters.AdapterMarketGeneral;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class MarketActivityTest extends AppTestBase {

    /**
     * Consumes one started intent per call, so successive calls walk through the starts in order;
     * null means nothing more was started.
     */
    private static Class<?> nextStarted(MarketActivity activity) {
        Intent intent = started(activity);
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    private static void select(MarketActivity activity, int position) {
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Calls the listener directly rather than setSelection, so picking the same position twice
        // fires both times, which the accountType check at position 2 relies on.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    private int count(MarketActivity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // A list whose adapter is not set yet counts as 0 rather than throwing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void startFillsHomeListsAndHeadingsFromTheDatabase() {
        // Each category list is expected to show only its own node: two rows for Foods Items, one
        // each for Pharmacy, General Product and UsedItems.
        root.child("Foods Items").child("1").setValue(product("1", "Rice", "Foods Items", "s1"));
        root.child("Foods Items").child("2").setValue(product("2", "Beans", "Foods Items", "s1"));
        root.child("Pharmacy").child("3").setValue(product("3", "Vitamin", "Pharmacy", "s1"));
        root.child("General Product").child("4").setValue(product("4", "Laptop", "Computers", "s1"));
        root.child("UsedItems").child("5").setValue(product("5", "Bicycle", "Others", "s1"));
        HashMap<String, Object> heading = new HashMap<>();
        heading.put("info", "info");
        heading.put("foods", "Food items");
        // The foods field of the only child under this node becomes the foodsEt heading.
        root.child("PRODUCTS HEADINDING").child("h").setValue(heading);

        MarketActivity activity = start();

        assertEquals(2, count(activity, R.id.FoodItemsRv));
        assertEquals(1, count(activity, R.id.PharmacyRv));
        assertEquals(1, count(activity, R.id.GeneralRv));
        assertEquals(1, count(activity, R.id.usedRv));
        // Others is empty at start; the row written afterwards must appear, so that list follows
        // its node live.
        assertEquals(0, count(activity, R.id.OthersRv));
        assertEquals("Food items", text(activity, R.id.foodsEt));

        root.child("Others").child("6").setValue(product("6", "Chair", "Others", "s1"));
        idle();
        assertEquals(1, count(activity, R.id.OthersRv));
    }

    @Test
    public void searchShowsTheFilteredGeneralListAndClearingRestoresTheCategories() {
        root.child("General Product").child("1").setValue(product("1", "Laptop", "Computers And Phones", "s1"));
        root.child("General Product").child("2").setValue(product("2", "Rice", "Foods Items", "s1"));
        MarketActivity activity = start();
        EditText search = activity.findViewById(R.id.searchProductEt);
        RecyclerView general = activity.findViewById(R.id.general);

        // Non-empty text hides the category sections layout and ff and shows the general list
        // filtered; "lap" matches only Laptop.
        search.setText("lap");
        idle();
        assertEquals(View.VISIBLE, general.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ff).getVisibility());
        assertEquals(1, general.getAdapter().getItemCount());

        // the category matches too, whatever its case
        search.setText("FOODS");
        idle();
        assertEquals(1, general.getAdapter().getItemCount());
        assertEquals("Rice", text(general.getChildAt(0), R.id.titleTv));

        // Clearing the text swaps the visibility back; the full count of 2 is checked only after
        // filtering with an empty text directly.
        search.setText("");
        idle();
        assertEquals(View.GONE, general.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ff).getVisibility());
        // an empty text gives the whole list back to the filter
        ((AdapterMarketGeneral) general.getAdapter()).getFilter().filter("");
        idle();
        assertEquals(2, general.getAdapter().getItemCount());
    }

    private void assertUpdateDialog(boolean shown) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as not shown, as does no dialog at
        // all.
        assertEquals(shown, dialog != null && dialog.isShowing());
    }

    @Test
    public void updateCheckComparesTheDatabaseVersionCodeWithTheInstalledOne() {
        HashMap<String, Object> update = new HashMap<>();
        update.put("good", "good");
        update.put("versionCode", "1");
        root.child("MAINVIEW").child("AppUpate").child("v").setValue(update);
        // With good set to good and versionCode 1, no dialog is expected.
        start();
        assertUpdateDialog(false);

        // Raising the code to 2 is not enough while good is "bad"; the next write shows both
        // conditions are needed for the dialog.
        update.put("good", "bad");
        update.put("versionCode", "2");
        root.child("MAINVIEW").child("AppUpate").child("v").setValue(update);
        idle();
        assertUpdateDialog(false);

        update.put("good", "good");
        root.child("MAINVIEW").child("AppUpate").child("v").setValue(update);
        idle();
        assertUpdateDialog(true);
    }

    @Test
    public void remoteVersionCodeAboveTheInstalledOneOpensUpdateWhichAsksForTheStorePage() {
        // A fetched value of 1 shows no dialog and 2 shows one; the value is reset to null right
        // after the second start so no later start sees it.
        FirebaseRemoteConfig.setFetchedValue("New_Version_Code", "1");
        start();
        assertUpdateDialog(false);

        FirebaseRemoteConfig.setFetchedValue("New_Version_Code", "2");
        MarketActivity activity = start();
        FirebaseRemoteConfig.setFetchedValue("New_Version_Code", null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The positive button must start ACTION_VIEW on the market URI for this package.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = started(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.miriza.glocery", store.getDataString());
    }

    @Test
    public void guestMenuOpensAccountScreensAndTheChatButtonOnlyToasts() {
        MarketActivity activity = start();
        // A guest gets a snackbar on start; its text view is found through the material library's
        // id.
        assertEquals("Try to create account to get all features",
                text(activity, com.google.android.material.R.id.snackbar_text));
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The guest menu has 3 entries: position 0 starts nothing, 1 starts seller registration
        // and 2 starts login.
        assertEquals(3, spinner.getAdapter().getCount());
        select(activity, 0);
        assertNull(nextStarted(activity));
        select(activity, 1);
        assertEquals(RegisterSellerActivity.class, nextStarted(activity));
        select(activity, 2);
        assertEquals(LoginActivity.class, nextStarted(activity));

        // For a guest the chat button only toasts the snackbar text, and the fab opens no dialog.
        activity.findViewById(R.id.chat).performClick();
        assertEquals("Try to create account to get all features", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
        activity.findViewById(R.id.fab).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signedInMenuUploadsShowsProfileAndLogsOut() {
        String me = signIn("menu@shop.example", "N", "1");
        MarketActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Signed in, the menu has 4 entries and profileTv receives an image from the user record.
        assertEquals(4, spinner.getAdapter().getCount());
        assertNotNull(((ImageView) activity.findViewById(R.id.profileTv)).getDrawable());

        activity.findViewById(R.id.chat).performClick();
        assertEquals(AllChatActivity.class, nextStarted(activity));
        select(activity, 1);
        assertEquals(OptionUploadActivity.class, nextStarted(activity));
        select(activity, 2);
        assertEquals(MainSellerActivity.class, nextStarted(activity));
        // Changing accountType while the screen is open changes where position 2 leads, so the
        // user record is followed live.
        root.child("Users").child(me).child("accountType").setValue("user");
        idle();
        select(activity, 2);
        assertEquals(MainUserActivity.class, nextStarted(activity));
        // Position 3 signs out and restarts the home screen; a fresh start then shows the 3-entry
        // guest menu again.
        select(activity, 3);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MarketActivity.class, nextStarted(activity));
        MarketActivity again = start();
        assertEquals(3, ((Spinner) again.findViewById(R.id.spinner)).getAdapter().getCount());
    }

    @Test
    public void chosenCurrencyIsWrittenToTheUserAndConvertsThePrices() {
        // The seller starts with symbol N and rate 1, so prices show unconverted until a currency
        // is chosen.
        String me = signIn("currency@shop.example", "N", "1");
        HashMap<String, Object> dollar = new HashMap<>();
        dollar.put("state", "United States");
        dollar.put("stateSymbol", "$");
        dollar.put("stateValue", "400");
        root.child("Currency").child("us").setValue(dollar);
        root.child("Foods Items").child("1").setValue(product("1", "Rice", "Foods Items", "s1"));
        MarketActivity activity = start();

        click(activity, R.id.fab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView currencyRv = dialog.findViewById(R.id.currencyRv);
        assertEquals(1, currencyRv.getAdapter().getItemCount());
        View row = currencyRv.getChildAt(0);
        assertEquals("United States", text(row, R.id.stateTv));
        // Tapping the only currency row must close the dialog and copy state, symbol and rate into
        // the user record.
        row.performClick();
        idle();
        assertFalse(dialog.isShowing());
        String user = "Users/" + me + "/";
        assertEquals("$", value(user + "stateSymbol"));
        assertEquals("400", value(user + "stateValue"));
        assertEquals("United States", value(user + "state"));

        // the rows on screen now divide by the chosen rate: 400 / 400 and 800 / 400
        View product = ((RecyclerView) activity.findViewById(R.id.FoodItemsRv)).getChildAt(0);
        // The text is the symbol, a space and the quotient as a double, hence 1.0 rather than 1.
        assertEquals("$ 1.0", text(product, R.id.discountedTv));

        assertEquals("$ 2.0", text(product, R.id.originalPriceTv));
    }

    @Test
    public void buttonsOpenTopShopsUsedItemsHousesAndLands() {
        MarketActivity activity = start();
        // Each click must start one activity; nextStarted consumes it so the next check sees the
        // next button's intent.
        activity.findViewById(R.id.topShopBtn).performClick();
        assertEquals(TopsShopActivity.class, nextStarted(activity));
        activity.findViewById(R.id.use).performClick();
        assertEquals(UsedItemActivity.class, nextStarted(activity));
        activity.findViewById(R.id.houseBtn).performClick();
        assertEquals(ViewHouseActivity.class, nextStarted(activity));
        activity.findViewById(R.id.LandBtn).performClick();
        assertEquals(ViewLandActivity.class, nextStarted(activity));
    }

    @Test
    public void ringingSetByACallerOpensTheCallingScreen() {
        String me = signIn("ringing@shop.example", "N", "1");
        MarketActivity activity = start();
        // Nothing is started before ringing, because start() already consumed the permission
        // request.
        assertNull(nextStarted(activity));
        click(activity, R.id.searchProductEt);
        click(activity, R.id.searchProductEt);
        // Any uid written to the signed-in user's Ringing/ringing must start CallingActivity with
        // that uid under visit_user_id, and only once, as the null check below requires.
        root.child("Users").child(me).child("Ringing").child("ringing").setValue("caller1");
        idle();
        Intent intent = started(activity);
        assertEquals(CallingActivity.class, shadowOf(intent).getIntentClass());
        assertEquals("caller1", intent.getStringExtra("visit_user_id"));
        assertNull(started(activity));
    }

    @Test
    public void cameraPermissionIsAskedAndAdsRunOnTheirStandIn() {
        MarketActivity activity = start();
        // The first permission in the last request must be CAMERA.
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Only the "Error: " prefix of the latest toast is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }
}
