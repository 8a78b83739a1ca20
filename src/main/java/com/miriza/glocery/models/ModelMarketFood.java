package com.miriza.glocery.models;

/** A product of the "Foods Items" node. */
public class ModelMarketFood extends ModelMarket {
}
