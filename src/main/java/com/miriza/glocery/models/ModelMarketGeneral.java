package com.miriza.glocery.models;

/** A product of the "General Product" node, as the search list reads it. */
public class ModelMarketGeneral extends ModelMarket {
}
