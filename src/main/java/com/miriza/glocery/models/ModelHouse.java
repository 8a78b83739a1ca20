/*
 * Holds one house listing as twenty-seven String fields with plain accessors. It has the same
 * shape as the land record, but renting, fee and house-nature fields take the place of the
 * selling, size and dimension ones. An instance is built either in one step through the full
 * constructor, or empty and then filled through setters. No method reads another field, so setters
 * can be called in any order. Fees, prices, quantity and timestamp are stored as text and never
 * validated.
 */
package com.miriza.glocery.models;

public class ModelHouse {

    /**
     * Fields start null. The three fee fields and the two prices are independent strings, so
     * nothing here keeps discountPrice below originalPrice or combines the fees into a total.
     */
    private String productId, ReasonOfRenting, LocationOfHouse, LandOrLadyFee, productQuantity, productIcon, fcm,
            originalPrice, discountPrice, discountNote, timestamp, stateAgent,
            addressAgent, phoneAgent, nameAgent, emailAgent, cityAgent, uidAgent, profileImageAgent,
            idealArea, lYesOrNoT, cYesOrNoT, AgentFee, LawyerFee, nYesONoTvT, NatureOfHouse, uid;

    /**
     * Leaves every field null, so a getter called before its setter returns null.
     */
    public ModelHouse() {
    }

    /**
     * Assigns arguments strictly by position. With twenty-seven String parameters in a row,
     * swapping agentFee and lawyerFee, or lYesOrNoT and cYesOrNoT, compiles without warning and
     * silently stores each value in the other's field.
     */
    public ModelHouse(String productId, String reasonOfRenting, String locationOfHouse, String landOrLadyFee,
                      String productQuantity, String productIcon, String fcm, String originalPrice, String discountPrice,
                      String discountNote, String timestamp, String stateAgent, String addressAgent,
                      String phoneAgent, String nameAgent, String emailAgent, String cityAgent, String uidAgent,
                      String profileImageAgent, String idealArea, String lYesOrNoT, String cYesOrNoT, String agentFee,
                      String lawyerFee, String nYesONoTvT, String natureOfHouse, String uid) {
        this.productId = productId;
        // Works without this only because reasonOfRenting and ReasonOfRenting differ in their
        // first letter; the same holds for the other capitalised fields down to NatureOfHouse. A
        // parameter renamed to the exact field name would make the assignment a no-op.
        ReasonOfRenting = reasonOfRenting;
        LocationOfHouse = locationOfHouse;
        LandOrLadyFee = landOrLadyFee;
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
        this.lYesOrNoT = lYesOrNoT;
        this.cYesOrNoT = cYesOrNoT;
        AgentFee = agentFee;
        LawyerFee = lawyerFee;
        this.nYesONoTvT = nYesONoTvT;
        NatureOfHouse = natureOfHouse;
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getReasonOfRenting() {
        return ReasonOfRenting;
    }

    public void setReasonOfRenting(String reasonOfRenting) {
        ReasonOfRenting = reasonOfRenting;
    }

    public String getLocationOfHouse() {
        return LocationOfHouse;
    }

    public void setLocationOfHouse(String locationOfHouse) {
        LocationOfHouse = locationOfHouse;
    }

    /**
     * Returns the stored text unchanged, so an empty string, null or a non-numeric value all pass
     * through. A reader that adds this to AgentFee and LawyerFee must parse each one and handle
     * NumberFormatException.
     */
    public String getLandOrLadyFee() {
        return LandOrLadyFee;
    }

    public void setLandOrLadyFee(String landOrLadyFee) {
        LandOrLadyFee = landOrLadyFee;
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

    public String getlYesOrNoT() {
        return lYesOrNoT;
    }

    public void setlYesOrNoT(String lYesOrNoT) {
        this.lYesOrNoT = lYesOrNoT;
    }

    public String getcYesOrNoT() {
        return cYesOrNoT;
    }

    public void setcYesOrNoT(String cYesOrNoT) {
        this.cYesOrNoT = cYesOrNoT;
    }

    /**
     * Through JavaBeans introspection this pair appears as the property agentFee, while the field
     * is AgentFee. Mappers working from fields and mappers working from accessors therefore name
     * it differently.
     */
    public String getAgentFee() {
        return AgentFee;
    }

    public void setAgentFee(String agentFee) {
        AgentFee = agentFee;
    }

    public String getLawyerFee() {
        return LawyerFee;
    }

    public void setLawyerFee(String lawyerFee) {
        LawyerFee = lawyerFee;
    }

    /**
     * The part after get starts with a lowercase letter, so the bean property stays nYesONoTvT,
     * unlike the capitalised fields, whose property names lose their leading capital.
     */
    public String getnYesONoTvT() {
        return nYesONoTvT;
    }

    public void setnYesONoTvT(String nYesONoTvT) {
        this.nYesONoTvT = nYesONoTvT;
    }

    public String getNatureOfHouse() {
        return NatureOfHouse;
    }

    public void setNatureOfHouse(String natureOfHouse) {
        NatureOfHouse = natureOfHouse;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Set independently of uidAgent and productId; no check links them or rejects null.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
