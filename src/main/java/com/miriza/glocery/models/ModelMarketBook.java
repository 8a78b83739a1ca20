package com.miriza.glocery.models;

/** A product of the "Books Or Stationery" node. */
public class ModelMarketBook extends ModelMarket {
}
