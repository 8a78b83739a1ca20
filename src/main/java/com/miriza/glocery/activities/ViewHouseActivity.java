/*
 * Shows every child of the "House Products" database node as a list and narrows it by the text
 * typed in the search box. onCreate binds the views, starts the load and then hooks the search
 * box. The load listener rebuilds the shared list and installs a new AdapterHouse on each
 * snapshot. The watcher hands each edit to whichever adapter is current at that moment.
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
import com.miriza.glocery.adapters.AdapterHouse;
import com.miriza.glocery.models.ModelHouse;

import java.util.ArrayList;

/**
 * The house list. The listing extras sent by DetailHouseActivity after a delete are not read.
 */
public class ViewHouseActivity extends AppCompatActivity {

    private EditText searchEt;
    private RecyclerView houseRv;
    /**
     * Created once in HouseLoad, then cleared and refilled in place on every snapshot.
     */
    private ArrayList<ModelHouse> modelHouseArrayList;
    /**
     * Null until the first snapshot is handled, and replaced by a new adapter on each later
     * snapshot.
     */
    private AdapterHouse adapterHouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_house);
        searchEt = findViewById(R.id.searchEt);
        houseRv = findViewById(R.id.houseRv);

        // The load starts before the watcher is attached. Firebase delivers its callback later on
        // the main thread, so adapterHouse may still be null when onCreate returns.
        HouseLoad();

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapterHouse is set once the first snapshot arrives.
                if (adapterHouse != null) {
                    // Filter.filter queues the work and returns at once, so the narrowed rows
                    // reach the list after this call.
                    adapterHouse.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Registers a lasting listener on "House Products". It fires once with the current contents
     * and again after every change under that node, for as long as it stays registered.
     */
    private void HouseLoad() {
        modelHouseArrayList = new ArrayList<>();

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("House Products")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Clearing first keeps a snapshot from adding its rows on top of the
                        // previous one's. For example, a snapshot of 3 items followed by one of 4
                        // yields 4 rows, not 7.
                        modelHouseArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelHouse modelHouse = ds.getValue(ModelHouse.class);
                            modelHouseArrayList.add(modelHouse);
                        }
                        // A fresh adapter is built for every snapshot, so the field the search
                        // watcher reads always points at the one on screen.
                        adapterHouse = new AdapterHouse(ViewHouseActivity.this, modelHouseArrayList);
                        houseRv.setAdapter(adapterHouse);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
