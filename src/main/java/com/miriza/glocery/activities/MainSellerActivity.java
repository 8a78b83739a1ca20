/*
 * Fills the profile screen from the signed-in user's record. loadMyInfo registers a live listener
 * on that record, so each change rewrites every text field and reloads the picture.
 * MainUserActivity inherits this unchanged. The keys read here match those RegisterSellerActivity
 * writes.
 */
package com.miriza.glocery.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.squareup.picasso.Picasso;

/** The signed-in user's profile: the record under Users/<uid>. */
public class MainSellerActivity extends AppCompatActivity {

    private ImageView profileIv;
    private TextView nameTv, shopNameTv, emailTv, phoneTv, addressTv, cityTv, stateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_seller);

        profileIv = findViewById(R.id.profileIv);
        nameTv = findViewById(R.id.nameTv);
        shopNameTv = findViewById(R.id.shopNameTv);
        emailTv = findViewById(R.id.emailTv);
        phoneTv = findViewById(R.id.phoneTv);
        addressTv = findViewById(R.id.addressTv);
        cityTv = findViewById(R.id.cityTv);
        stateTv = findViewById(R.id.stateTv);

        // Called once; the listener it adds stays registered and refreshes the views on its own.
        loadMyInfo();
    }

    private void loadMyInfo() {
        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Concatenating with an empty string turns each Object value into text; a
                        // missing key shows as "null".
                        nameTv.setText("" + snapshot.child("name").getValue());
                        shopNameTv.setText("" + snapshot.child("shopName").getValue());
                        emailTv.setText("" + snapshot.child("email").getValue());
                        phoneTv.setText("" + snapshot.child("phone").getValue());
                        addressTv.setText("" + snapshot.child("address").getValue());
                        cityTv.setText("" + snapshot.child("city").getValue());
                        stateTv.setText("" + snapshot.child("state").getValue());
                        // Registration stores "" for this key, so a new account reaches the catch
                        // branch below until a picture is set.
                        String profileImage = "" + snapshot.child("profileImage").getValue();
                        // An empty path makes Picasso throw: the placeholder is shown instead.
                        try {
                            Picasso.get().load(profileImage).placeholder(R.drawable.ic_baseline_person_add_24).into(profileIv);
                        } catch (Exception e) {
                            profileIv.setImageResource(R.drawable.ic_baseline_person_add_24);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
