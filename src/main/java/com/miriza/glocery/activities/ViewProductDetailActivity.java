/*
 * Fills a read-only product screen from the extras of the Intent that opened it. The icon URL goes
 * to Picasso, and the text extras go straight into their views. The original price is struck
 * through so it reads as the figure before the discount.
 */
package com.miriza.glocery.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miriza.glocery.R;
import com.squareup.picasso.Picasso;

/** One product, from the extras a product row sends (the quantity comes under the "" key). */
public class ViewProductDetailActivity extends AppCompatActivity {

    private ImageView productIconIv;
    private TextView titleTv, descriptionTv, categoryTv, quantityTv, discountedTv, originalPriceTv, discountNoteTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_product_detail);

        productIconIv = findViewById(R.id.productIconIv);
        titleTv = findViewById(R.id.titleTv);
        descriptionTv = findViewById(R.id.descriptionTv);
        categoryTv = findViewById(R.id.categoryTv);
        quantityTv = findViewById(R.id.quantityTv);
        discountedTv = findViewById(R.id.discountedTv);
        originalPriceTv = findViewById(R.id.originalPriceTv);
        discountNoteTv = findViewById(R.id.discountNoteTv);

        // Picasso fetches and sets the image asynchronously; onCreate does not wait for it.
        Picasso.get().load(getIntent().getStringExtra("productIcon")).into(productIconIv);
        titleTv.setText(getIntent().getStringExtra("productTitle"));
        descriptionTv.setText(getIntent().getStringExtra("productDescription"));
        categoryTv.setText(getIntent().getStringExtra("productCategory"));
        quantityTv.setText(getIntent().getStringExtra(""));
        // A missing extra comes back as null, and setText then leaves the view empty.
        discountedTv.setText(getIntent().getStringExtra("discountPrice"));
        originalPriceTv.setText(getIntent().getStringExtra("originalPrice"));
        // OR-ing the flag in adds the strike-through while keeping every paint flag the view
        // already carries.
        originalPriceTv.setPaintFlags(originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountNoteTv.setText(getIntent().getStringExtra("discountNote"));
    }
}
