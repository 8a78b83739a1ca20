/*
 * Lists every child of the "Land Products" database node and filters the list by the search box
 * text. onCreate binds the views, starts the load and then attaches the watcher. Each snapshot
 * refills the shared list and swaps in a new AdapterLand. The watcher forwards each edit to the
 * adapter that is current at that moment.
 */
package com.miriza.glocery.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.miriza.glocery.adapters.AdapterLand;
import com.miriza.glocery.models.ModalLand;

import java.util.ArrayList;

/**
 * The land list. The listing extras sent by DetailLandActivity after a delete are not read.
 */
public class ViewLandActivity extends AppCompatActivity {

    private EditText searchEt;
    private RecyclerView landRv;
    /**
     * Created once in LandLoad, then emptied and refilled in place whenever a snapshot arrives.
     */
    private ArrayList<ModalLand> modalLandArrayList;
    /**
     * Null before the first snapshot is handled, and replaced by a new adapter on every later
     * snapshot.
     */
    private AdapterLand adapterLand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_land);
        searchEt = findViewById(R.id.searchEt);
        landRv = findViewById(R.id.landRv);

        // The load begins before the watcher exists. The Firebase callback comes later on the main
        // thread, so adapterLand can still be null when onCreate finishes.
        LandLoad();

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapterLand is set once the first snapshot arrives.
                if (adapterLand != null) {
                    // Filter.filter returns immediately and publishes its results afterwards, so
                    // the narrowed rows appear after this call.
                    adapterLand.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Attaches a persistent listener to "Land Products". It fires once with the node's present
     * contents and again after every change beneath it.
     */
    private void LandLoad() {
        modalLandArrayList = new ArrayList<>();

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Land Products")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Without this clear, each snapshot would append to the last. For example,
                        // 2 items then 5 items would show 7 rows instead of 5.
                        modalLandArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModalLand modalLand = ds.getValue(ModalLand.class);
                            modalLandArrayList.add(modalLand);
                        }
                        // Rebuilding the adapter on every snapshot keeps the field the watcher
                        // filters in step with what the list displays.
                        adapterLand = new AdapterLand(ViewLandActivity.this, modalLandArrayList);
                        landRv.setAdapter(adapterLand);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
