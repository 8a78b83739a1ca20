package com.miriza.glocery.models;

/** A product of the "UsedItems" node. */
public class ModelMarketUsedProducts extends ModelMarket {
}
