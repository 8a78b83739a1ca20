package com.miriza.glocery.models;

/** A product of the "Automobiles Parts" node. */
public class ModelMarketAuto extends ModelMarket {
}
