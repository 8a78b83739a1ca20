package com.miriza.glocery.models;

/** A product of the "General Product" node. */
public class ModelMarketNewProducts extends ModelMarket {
}
