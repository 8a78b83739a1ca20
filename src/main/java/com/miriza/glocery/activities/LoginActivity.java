package com.miriza.glocery.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miriza.glocery.R;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
