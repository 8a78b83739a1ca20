package com.miriza.glocery;

/**
 * Values shared by several screens, kept in one place.
 */
public class Constants {

    /** The choices of the "Yes or No" pickers on the listing forms. */
    public static final String[] YesOrNo = {"Yes", "No"};
}
