/*
 * Holds one land listing as twenty-six String fields, each with a plain getter and setter and no
 * checks or conversion. A caller either fills every field at once through the full constructor, or
 * starts from the empty constructor and sets fields one by one. No state is shared between
 * instances, and no call order is needed. Prices, areas, quantity, height, width and the timestamp
 * are all kept as text, so any arithmetic, comparison or formatting is left to the code that reads
 * them.
 */
package com.miriza.glocery.models;

public class ModalLand {

    /**
     * Every value is a String and starts as null. No field is final, so any holder of the object
     * can change it at any time, and an empty string and null stay distinct values.
     */
    private String productId, ReasonOfSelling, LocationOfLand, RealArea, productQuantity, productIcon, fcm,
                    originalPrice, discountPrice, discountNote, timestamp, stateAgent,
                    addressAgent, phoneAgent, nameAgent, emailAgent, cityAgent, uidAgent, profileImageAgent,
                    idealArea, dYesOrNoT, cYesOrNoT, Height, Width, sYesONoTvT, uid;

    /**
     * Leaves all twenty-six fields null, so reading a getter before its matching setter returns
     * null.
     */
    public ModalLand() {
    }

    /**
     * Copies each argument into the field at the same position, with no trimming, parsing or null
     * checks. Because every parameter is a String, the compiler cannot catch swapped arguments: a
     * discount price passed where originalPrice belongs compiles fine and is stored in the wrong
     * field.
     */
    public ModalLand(String productId, String reasonOfSelling, String locationOfLand, String realArea, String productQuantity, String productIcon, String fcm, String originalPrice, String discountPrice, String discountNote, String timestamp, String stateAgent, String addressAgent, String phoneAgent, String nameAgent, String emailAgent, String cityAgent, String uidAgent, String profileImageAgent, String idealArea, String dYesOrNoT, String cYesOrNoT, String height, String width, String sYesONoTvT, String uid) {
        this.productId = productId;
        // The capitalised fields are assigned without this because the parameter differs only in
        // case, reasonOfSelling versus ReasonOfSelling. Renaming a parameter to match its field
        // exactly would turn the line into a self-assignment and leave the field null.
        ReasonOfSelling = reasonOfSelling;
        LocationOfLand = locationOfLand;
        RealArea = realArea;
        this.productQuantity = productQuantity;
        this.productIcon = productIcon;
        this.fcm = fcm;
        this.originalPrice = originalPrice;
        this.discountPrice = discountPrice;
        this.discountNote = discountNote;
        this.timestamp = timestamp;
        this.stateAgent = stateAgent;
        this.addressAgent = addressAgent;
        this.phoneAgent = phoneAgent;
        this.nameAgent = nameAgent;
        this.emailAgent = emailAgent;
        this.cityAgent = cityAgent;
        this.uidAgent = uidAgent;
        this.profileImageAgent = profileImageAgent;
        this.idealArea = idealArea;
        this.dYesOrNoT = dYesOrNoT;
        this.cYesOrNoT = cYesOrNoT;
        Height = height;
        Width = width;
        this.sYesONoTvT = sYesONoTvT;
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getReasonOfSelling() {
        return ReasonOfSelling;
    }

    public void setReasonOfSelling(String reasonOfSelling) {
        ReasonOfSelling = reasonOfSelling;
    }

    public String getLocationOfLand() {
        return LocationOfLand;
    }

    public void setLocationOfLand(String locationOfLand) {
        LocationOfLand = locationOfLand;
    }

    public String getRealArea() {
        return RealArea;
    }

    public void setRealArea(String realArea) {
        RealArea = realArea;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    /**
     * Returned exactly as stored. A value such as "1,200" makes Integer.parseInt throw
     * NumberFormatException, so callers must normalise the text before doing arithmetic.
     */
    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountNote() {
        return discountNote;
    }

    public void setDiscountNote(String discountNote) {
        this.discountNote = discountNote;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getStateAgent() {
        return stateAgent;
    }

    public void setStateAgent(String stateAgent) {
        this.stateAgent = stateAgent;
    }

    public String getAddressAgent() {
        return addressAgent;
    }

    public void setAddressAgent(String addressAgent) {
        this.addressAgent = addressAgent;
    }

    public String getPhoneAgent() {
        return phoneAgent;
    }

    public void setPhoneAgent(String phoneAgent) {
        this.phoneAgent = phoneAgent;
    }

    public String getNameAgent() {
        return nameAgent;
    }

    public void setNameAgent(String nameAgent) {
        this.nameAgent = nameAgent;
    }

    public String getEmailAgent() {
        return emailAgent;
    }

    public void setEmailAgent(String emailAgent) {
        this.emailAgent = emailAgent;
    }

    public String getCityAgent() {
        return cityAgent;
    }

    public void setCityAgent(String cityAgent) {
        this.cityAgent = cityAgent;
    }

    public String getUidAgent() {
        return uidAgent;
    }

    public void setUidAgent(String uidAgent) {
        this.uidAgent = uidAgent;
    }

    public String getProfileImageAgent() {
        return profileImageAgent;
    }

    public void setProfileImageAgent(String profileImageAgent) {
        this.profileImageAgent = profileImageAgent;
    }

    public String getIdealArea() {
        return idealArea;
    }

    public void setIdealArea(String idealArea) {
        this.idealArea = idealArea;
    }

    public String getdYesOrNoT() {
        return dYesOrNoT;
    }

    public void setdYesOrNoT(String dYesOrNoT) {
        this.dYesOrNoT = dYesOrNoT;
    }

    public String getcYesOrNoT() {
        return cYesOrNoT;
    }

    public void setcYesOrNoT(String cYesOrNoT) {
        this.cYesOrNoT = cYesOrNoT;
    }

    /**
     * JavaBeans introspection derives the property name height from this accessor, while the field
     * itself is Height. A tool that maps fields and one that maps accessors would therefore use
     * different keys for the same value.
     */
    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getsYesONoTvT() {
        return sYesONoTvT;
    }

    public void setsYesONoTvT(String sYesONoTvT) {
        this.sYesONoTvT = sYesONoTvT;
    }

    public String getUid() {
        return uid;
    }

    /**
     * No uniqueness check is made, and nothing in this class ties uid to productId or uidAgent, so
     * keeping them consistent rests with the caller.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
