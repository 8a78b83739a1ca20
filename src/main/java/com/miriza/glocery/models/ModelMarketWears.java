package com.miriza.glocery.models;

/** A product of the "Wears Or Clothes" node. */
public class ModelMarketWears extends ModelMarket {
}
