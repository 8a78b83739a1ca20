package com.miriza.glocery.models;

/** A product of the "Machines Or Robots" node. */
public class ModelMarketRob extends ModelMarket {
}
