package com.miriza.glocery.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.miriza.glocery.R;

/**
 * "Upload Items": the user picks House or Land, and the edit form opens with a new productId (the
 * current time in milliseconds), so saving it adds a new listing. MarketActivity shows this entry
 * only to a signed-in user.
 */
public class OptionUploadActivity extends AppCompatActivity {

    private Button houseBtn, LandBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_upload);
        houseBtn = findViewById(R.id.houseBtn);
        LandBtn = findViewById(R.id.LandBtn);

        houseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptionUploadActivity.this, EditHouseActivity.class);
                // Taken at the tap, so each visit to the form gets its own id; it is passed as a
                // String extra.
                intent.putExtra("productId", "" + System.currentTimeMillis());
                startActivity(intent);
            }
        });

        LandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptionUploadActivity.this, EditLandActivity.class);
                // Same id scheme as a house listing.
                intent.putExtra("productId", "" + System.currentTimeMillis());
                startActivity(intent);
            }
        });
    }
}
