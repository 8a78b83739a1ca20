package com.miriza.glocery.models;

/** A product of the "Electronics And Electrical Parts" node. */
public class ModelMarketElect extends ModelMarket {
}
