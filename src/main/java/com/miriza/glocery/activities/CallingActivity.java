package com.miriza.glocery.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.squareup.picasso.Picasso;

/**
 * Ringing between the signed-in user and visit_user_id (the other party), both ends.
 * The video stream itself is not built: it needs a video service that no file of the project
 * names. The extras API_KEY, SESSION_ID and TOKEN (from the VEDIOSID node) are that session's
 * credentials and are not read here.
 *
 * Outgoing (Users/<me>/Ringing/ringing does not hold the other party): writes
 * Users/<me>/Calling/calling = other and Users/<other>/Ringing/ringing = me, and offers Cancel.
 * Incoming (opened by MarketActivity's watcher): offers Accept and Decline.
 * Both screens listen on the caller's Calling node: removed (Cancel or Decline) closes them,
 * "picked" (Accept) shows the call as connected.
 */
public class CallingActivity extends AppCompatActivity {

    private TextView nameTv, statusTv;
    private ImageView profileIv;
    private Button acceptBtn, declineBtn;

    private String otherUid, myUid, callerId, calleeId;
    private DatabaseReference usersRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);

        nameTv = findViewById(R.id.nameTv);
        statusTv = findViewById(R.id.statusTv);
        profileIv = findViewById(R.id.profileIv);
        acceptBtn = findViewById(R.id.acceptBtn);
        declineBtn = findViewById(R.id.declineBtn);

        otherUid = getIntent().getStringExtra("visit_user_id");
        myUid = FirebaseAuth.getInstance().getUid();
        usersRef = FirebaseDatabase.getInstance().getReference("Users");

        // A live listener, so the other party's name and picture stay current while the screen is
        // open.
        usersRef.child(otherUid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                nameTv.setText(""+snapshot.child("name").getValue());
                String profileImage = ""+snapshot.child("profileImage").getValue();
                // Picasso rejects an empty path; the placeholder drawable is shown instead.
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

        // Read once, not listened to: the call's direction is fixed when the screen opens, and
        // later writes to Ringing do not flip it.
        usersRef.child(myUid).child("Ringing").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing ringing value becomes the text "null", which matches no uid, so an
                // empty Ringing node means outgoing.
                if (otherUid.equals(""+snapshot.child("ringing").getValue())) {
                    // incoming
                    callerId = otherUid;
                    calleeId = myUid;
                    statusTv.setText("Incoming call");
                    acceptBtn.setVisibility(View.VISIBLE);
                    declineBtn.setText("Decline");
                } else {
                    // outgoing
                    callerId = myUid;
                    calleeId = otherUid;
                    usersRef.child(myUid).child("Calling").child("calling").setValue(otherUid);
                    usersRef.child(otherUid).child("Ringing").child("ringing").setValue(myUid);
                    statusTv.setText("Calling...");
                }
                // Started only here, because listenToCall and both buttons need callerId and
                // calleeId, which stay null until this callback runs.
                listenToCall();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the Ringing entry, so this device treats the next call screen with this
                // user as outgoing.
                usersRef.child(calleeId).child("Ringing").removeValue();
                // Writing picked under the caller's Calling node is what both screens'
                // listenToCall turn into "Connected".
                usersRef.child(callerId).child("Calling").child("picked").setValue("picked");
            }
        });

        declineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the caller's whole Calling node makes both screens see it gone and
                // close; Ringing is cleared too, so a later screen is not taken as incoming.
                usersRef.child(callerId).child("Calling").removeValue();
                usersRef.child(calleeId).child("Ringing").removeValue();
            }
        });
    }

    private void listenToCall() {
        // The caller's Calling node is the one node both ends listen on.
        usersRef.child(callerId).child("Calling").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Gone means Cancel or Decline was pressed on either device.
                if (!snapshot.exists()) {
                    finish();
                } else if (snapshot.hasChild("picked")) {
                    statusTv.setText("Connected");
                    acceptBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
