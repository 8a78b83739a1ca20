package com.miriza.glocery.activities;

/** The profile of an account whose type is "user": the same screen as a seller's. */
public class MainUserActivity extends MainSellerActivity {
}
