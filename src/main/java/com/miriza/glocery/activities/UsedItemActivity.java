/*
 * Shows every record under the UsedItems node. One live listener re-reads the whole node on each
 * change and rebuilds the list from scratch, mapping each child to ModelMarketUsedProducts. It
 * then gives the RecyclerView a new AdapterMarketUsedProducts over that list.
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
import com.miriza.glocery.adapters.AdapterMarketUsedProducts;
import com.miriza.glocery.models.ModelMarketUsedProducts;

import java.util.ArrayList;

/** The UsedItems node as a vertical list, refreshed on every change. */
public class UsedItemActivity extends AppCompatActivity {

    private RecyclerView usedRv;
    private ArrayList<ModelMarketUsedProducts> marketUsedProductsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_item);

        usedRv = findViewById(R.id.usedRv);
        // Created once and reused; the listener empties and refills this same list.
        marketUsedProductsArrayList = new ArrayList<>();

        FirebaseDatabase.getInstance().getReference("UsedItems").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                marketUsedProductsArrayList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // Children come in key order, so rows follow the order of the keys under
                    // UsedItems.
                    marketUsedProductsArrayList.add(ds.getValue(ModelMarketUsedProducts.class));
                }
                // A new adapter per update, rather than a notify on the old one, so the rows are
                // rebuilt whole each time.
                usedRv.setAdapter(new AdapterMarketUsedProducts(UsedItemActivity.this, marketUsedProductsArrayList));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
