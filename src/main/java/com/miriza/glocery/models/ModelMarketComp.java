package com.miriza.glocery.models;

/** A product of the "Computers And Phones" node. */
public class ModelMarketComp extends ModelMarket {
}
