package com.miriza.glocery;

import com.miriza.glocery.adapters.AdapterHouse;
import com.miriza.glocery.models.ModelHouse;

import java.util.ArrayList;

/** Narrows the house list to the houses whose location or reason for renting holds the typed text. */
public class FilterHouse extends TextFilter<ModelHouse> {

    private AdapterHouse adapter;

    public FilterHouse(AdapterHouse adapter, ArrayList<ModelHouse> filterList) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    String[] shownTexts(ModelHouse model) {
        return new String[]{model.getLocationOfHouse(), model.getReasonOfRenting()};
    }

    @Override
    void show(ArrayList<ModelHouse> models) {
        // filterList is never changed, so each new query searches all houses again, even a shorter
        // one.
        adapter.modelHouses = models;
        adapter.notifyDataSetChanged();
    }
}
