package com.miriza.glocery.models;

/**
 * One product of a market category node. The database fills the fields by their names, so each
 * field is named after its key; prices are numbers held as Strings.
 */
public class ModelMarket {

    /**
     * A renamed field no longer matches its key and stays null. The subclasses add no fields, so
     * every category reads these same keys.
     */
    private String productId, productTitle, productDescription, productCategory, productQuantity, productIcon,
            originalPrice, discountPrice, discountNote, discountAvailable, timestamp, uid, phone, state;

    /**
     * The database needs this public no-argument constructor to build each product.
     */
    public ModelMarket() {
    }

    public String getProductId() {
        return productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountNote() {
        return discountNote;
    }

    public String getDiscountAvailable() {
        return discountAvailable;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }
}
