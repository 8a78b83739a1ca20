/*
 * Lists every seller account as a shop. A live query on Users, ordered by accountType and limited
 * to the value "seller", delivers the matching records. Each delivery clears the list, maps each
 * record to ModelShop and sets a new AdapterShop.
 */
package com.miriza.glocery.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.miriza.glocery.adapters.AdapterShop;
import com.miriza.glocery.models.ModelShop;

import java.util.ArrayList;

/** The shops: the Users whose accountType is "seller". */
public class TopsShopActivity extends AppCompatActivity {

    private RecyclerView shopsRv;
    private ArrayList<ModelShop> shopsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tops_shop);

        shopsRv = findViewById(R.id.shopsRv);
        shopsList = new ArrayList<>();

        // Only records whose accountType is exactly "seller" arrive; a record without that key
        // never matches.
        FirebaseDatabase.getInstance().getReference("Users").orderByChild("accountType").equalTo("seller")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Cleared each time because the query result arrives whole on every
                        // change; without this, shops would repeat.
                        shopsList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            shopsList.add(ds.getValue(ModelShop.class));
                        }
                        shopsRv.setAdapter(new AdapterShop(TopsShopActivity.this, shopsList));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
