/*
 * Registers a seller in three asynchronous steps. inputData reads and checks the form and takes a
 * last known position if location access was granted. It then creates the Auth account; success
 * calls saveFirebaseData to write the profile record, and that write's success opens
 * MarketActivity. Field values and coordinates wait in instance fields between these steps, so
 * saveFirebaseData relies on inputData having run first. A failed sign-up only shows a toast and
 * writes nothing.
 */
package com.miriza.glocery.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.miriza.glocery.R;

import java.util.HashMap;

/**
 * Creates a seller account: signs up with Firebase Auth, writes Users/<uid> with every key the
 * rest of the app reads of a user, then opens the home screen signed in.
 */
public class RegisterSellerActivity extends AppCompatActivity {

    /**
     * Request code for the location prompt. No result callback is overridden here, so the answer
     * is only seen when the permission is checked again at registration.
     */
    private static final int LOCATION_REQUEST_CODE = 100;

    private EditText nameEt, shopNameEt, phoneEt, emailEt, passwordEt, addressEt, cityEt, stateEt;
    private Button registerBtn;
    private FirebaseAuth firebaseAuth;
    private String name, shopName, phone, email, password, address, city, state;
    /**
     * Start as empty strings so the record still gets both keys when no position is available.
     */
    private String latitude = "", longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_seller);

        nameEt = findViewById(R.id.nameEt);
        shopNameEt = findViewById(R.id.shopNameEt);
        phoneEt = findViewById(R.id.phoneEt);
        emailEt = findViewById(R.id.emailEt);
        passwordEt = findViewById(R.id.passwordEt);
        addressEt = findViewById(R.id.addressEt);
        cityEt = findViewById(R.id.cityEt);
        stateEt = findViewById(R.id.stateEt);
        registerBtn = findViewById(R.id.registerBtn);

        firebaseAuth = FirebaseAuth.getInstance();

        // Asked up front so the permission may already be granted when the user submits; refusing
        // it does not block registration.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        }

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputData();
            }
        });
    }

    private void inputData() {
        name = nameEt.getText().toString().trim();
        shopName = shopNameEt.getText().toString().trim();
        phone = phoneEt.getText().toString().trim();
        email = emailEt.getText().toString().trim();
        // Trimmed like the other fields, so the account's password is the typed text without outer
        // spaces.
        password = passwordEt.getText().toString().trim();
        address = addressEt.getText().toString().trim();
        city = cityEt.getText().toString().trim();
        state = stateEt.getText().toString().trim();

        // One toast covers any empty field; no later step runs until all eight are filled.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(shopName) || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || TextUtils.isEmpty(address)
                || TextUtils.isEmpty(city) || TextUtils.isEmpty(state)) {
            Toast.makeText(this, "All fields are required.....", Toast.LENGTH_SHORT).show();
            return;
        }

        // The last known location, when the permission is granted and the device has one;
        // otherwise latitude and longitude stay "".
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS is tried first, and the network provider only when GPS has no cached fix; both
            // return a stored position without waiting for a new one.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                // Stored as decimal text; for example, 12.5 becomes "12.5".
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
            }
        }

        firebaseAuth.createUserWithEmailAndPassword(email, password).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                saveFirebaseData();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(RegisterSellerActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveFirebaseData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Read after sign-up has succeeded, so this is the new account's uid, which is also the
        // record's key below.
        hashMap.put("uid", "" + firebaseAuth.getUid());
        hashMap.put("email", email);
        hashMap.put("name", name);
        hashMap.put("shopName", shopName);
        hashMap.put("phone", phone);
        hashMap.put("address", address);
        hashMap.put("city", city);
        hashMap.put("state", state);
        hashMap.put("latitude", latitude);
        hashMap.put("longitude", longitude);
        hashMap.put("profileImage", "");
        // TopsShopActivity filters on this exact value to list shops.
        hashMap.put("accountType", "seller");
        // Stored as the text "true", not as a boolean.
        hashMap.put("shopOpen", "true");
        // The currency defaults the adapters use ("N", 1) until the user picks a currency.
        hashMap.put("stateSymbol", "N");
        hashMap.put("stateValue", "1");

        // setValue replaces the whole node with this map. Only success moves on; if the write
        // fails, the screen stays open with the Auth account already created.
        FirebaseDatabase.getInstance().getReference("Users").child(firebaseAuth.getUid()).setValue(hashMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        startActivity(new Intent(RegisterSellerActivity.this, MarketActivity.class));
                        finish();
                    }
                });
    }
}
