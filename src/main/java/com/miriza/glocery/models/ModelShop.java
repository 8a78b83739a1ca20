package com.miriza.glocery.models;

/** A seller's record under "Users", with the keys a shop row shows. */
public class ModelShop {

    private String profileImage, shopName, name, phone, address;

    /**
     * The database needs this constructor. Keys absent from a user's record leave their field
     * null.
     */
    public ModelShop() {
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getShopName() {
        return shopName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
