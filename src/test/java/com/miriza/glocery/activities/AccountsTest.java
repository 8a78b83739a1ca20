/*
 * Checks registration, login and the profile screen under Robolectric. Each test fills a screen's
 * EditTexts and clicks. It then asserts on the Intent started, the latest toast, FirebaseAuth's
 * current user or the stored Users record. Helpers such as click, started, start, read, map,
 * account and text come from AppTestBase.
 */
package com.miriza.glocery.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.miriza.glocery.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AccountsTest extends AppTestBase {

    /**
     * The registration form's fields in the order fill takes its values: name, shop name, phone,
     * email, password, address, city and state.
     */
    private static final int[] FORM = {R.id.nameEt, R.id.shopNameEt, R.id.phoneEt, R.id.emailEt,
            R.id.passwordEt, R.id.addressEt, R.id.cityEt, R.id.stateEt};

    /**
     * Values pair with ids by index. Extra values are ignored, while too few values throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** Clicks and returns the activity that started, if any. */
    private static Intent submit(Activity a, int id) {
        click(a, id);
        return started(a);
    }

    @Test
    public void registerWritesTheWholeRecordAndOpensTheHomeScreenSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The granted permission and the simulated fix supply the coordinates the record below
        // expects as the strings "6.5" and "3.4".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(6.5);
        location.setLongitude(3.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        RegisterSellerActivity register = Robolectric.setupActivity(RegisterSellerActivity.class);
        fill(register, FORM, "Ada", "Ada Shop", "+2341", "ada@reg.test", "secret1", "1 Road", "Lagos", "Nigeria");

        // Registration must both write the record and open the next screen; the started Intent
        // shows the second.
        Intent home = submit(register, R.id.registerBtn);

        assertEquals(MarketActivity.class.getName(), home.getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getUid();
        // Besides the form fields, the expected record holds the uid, the coordinates as strings,
        // an empty profileImage, the seller account type, shopOpen "true", and the currency symbol
        // N with value 1. Map equality fails on any extra or missing key.
        Map<String, Object> expected = map("uid", uid, "email", "ada@reg.test", "name", "Ada", "shopName", "Ada Shop",
                "phone", "+2341", "address", "1 Road", "city", "Lagos", "state", "Nigeria",
                "latitude", "6.5", "longitude", "3.4", "profileImage", "", "accountType", "seller",
                "shopOpen", "true", "stateSymbol", "N", "stateValue", "1");
        assertEquals(expected, read("Users/" + uid).getValue());

        // The home screen is started from the exact Intent that registration produced.
        MarketActivity market = start(MarketActivity.class, home);
        Spinner spinner = market.findViewById(R.id.spinner);
        String[] menu = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < menu.length; i++) {
            menu[i] = (String) spinner.getAdapter().getItem(i);
        }
        // The spinner's first entry is an empty string, followed by the three actions.
        assertArrayEquals(new String[]{"", "Upload Items", "MY PROFILE", "LOGOUT"}, menu);
    }

    @Test
    public void loginRefusesAWrongPasswordAndSignsInWithTheRightOne() {
        // Creating a user also signs it in, hence the signOut, so the login screen starts with no
        // session.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bo@login.test", "secret1");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        int[] ids = {R.id.emailEt, R.id.passwordEt};

        fill(login, ids, "bo@login.test", "wrong12");
        // A wrong password starts nothing, shows the toast and leaves nobody signed in.
        assertNull(submit(login, R.id.loginBtn));
        assertEquals("Wrong email or password.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The same screen is refilled in place, since fill overwrites each EditText.
        fill(login, ids, "bo@login.test", "secret1");
        assertEquals(MarketActivity.class.getName(), submit(login, R.id.loginBtn).getComponent().getClassName());
        assertEquals("bo@login.test", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void emptyFieldsAndAFailedSignUpShowAToastAndStay() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cy@reg.test", "secret1");
        FirebaseAuth.getInstance().signOut();
        RegisterSellerActivity register = Robolectric.setupActivity(RegisterSellerActivity.class);
        // Without the location permission, the screen asks for it when it opens.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(register).getAction());
        // Only the state is left empty. One blank field is enough to get the required-fields toast
        // and no Intent.
        fill(register, FORM, "Cy", "Cy Shop", "+2342", "cy@reg.test", "secret1", "2 Road", "Abuja", "");
        assertNull(submit(register, R.id.registerBtn));
        assertEquals("All fields are required.....", ShadowToast.getTextOfLatestToast());

        // The form is now complete, but the email belongs to the account created above, so sign-up
        // fails with its own toast.
        fill(register, FORM, "Cy", "Cy Shop", "+2342", "cy@reg.test", "secret2", "2 Road", "Abuja", "Nigeria");
        assertNull(submit(register, R.id.registerBtn));
        assertEquals("This email can't be used for a new account.", ShadowToast.getTextOfLatestToast());

        // Neither failed attempt leaves a session behind, since the setup user was signed out
        // beforehand.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // An empty password on the login screen gets that screen's own required-fields message.
        fill(login, new int[]{R.id.emailEt, R.id.passwordEt}, "cy@reg.test", "");
        assertNull(submit(login, R.id.loginBtn));
        assertEquals("Email and password are required.....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myProfileShowsTheSignedInUsersRecord() {
        // After the email, keys and values alternate, and they match the strings the screen is
        // expected to show below.
        account("di@profile.test", "email", "di@profile.test", "name", "Di", "shopName", "Di Shop",
                "phone", "+2343", "address", "3 Road", "city", "Kano", "state", "Nigeria", "profileImage", "");

        // Started with no Intent: what it shows must come from the signed-in user's record alone.
        MainSellerActivity profile = start(MainSellerActivity.class, null);

        // Views and expected strings correspond by index; for example, cityTv must show Kano.
        int[] ids = {R.id.nameTv, R.id.shopNameTv, R.id.emailTv, R.id.phoneTv, R.id.addressTv, R.id.cityTv, R.id.stateTv};
        String[] shown = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            shown[i] = text(profile, ids[i]);
        }
        assertArrayEquals(new String[]{"Di", "Di Shop", "di@profile.test", "+2343", "3 Road", "Kano", "Nigeria"}, shown);
    }
}
