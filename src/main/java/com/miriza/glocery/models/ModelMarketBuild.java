package com.miriza.glocery.models;

/** A product of the "Building Materials" node. */
public class ModelMarketBuild extends ModelMarket {
}
