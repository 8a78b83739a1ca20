package com.miriza.glocery.models;

/** A product of the "Pharmacy" node; its rows are bound like those of Computers And Phones. */
public class ModelMarketPharm extends ModelMarketComp {
}
