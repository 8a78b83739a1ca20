package com.miriza.glocery.models;

/**
 * One child of the "Currency" node: a country (state), its currency symbol and how many base
 * units one of it is worth. A user's record keeps the same three keys.
 */
public class ModelCurrency {

    private String state, stateSymbol, stateValue;

    /**
     * The database needs this constructor to build an object. stateValue is a number held as a
     * String.
     */
    public ModelCurrency() {
    }

    public String getState() {
        return state;
    }

    public String getStateSymbol() {
        return stateSymbol;
    }

    public String getStateValue() {
        return stateValue;
    }
}
