package com.miriza.glocery;

import com.miriza.glocery.adapters.AdapterLand;
import com.miriza.glocery.models.ModalLand;

import java.util.ArrayList;

/** Narrows the land list to the lands whose location or reason for selling holds the typed text. */
public class FilterLand extends TextFilter<ModalLand> {

    private AdapterLand adapter;

    public FilterLand(AdapterLand adapter, ArrayList<ModalLand> filterList) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    String[] shownTexts(ModalLand model) {
        return new String[]{model.getLocationOfLand(), model.getReasonOfSelling()};
    }

    @Override
    void show(ArrayList<ModalLand> models) {
        // filterList is never changed, so each new query searches all lands again, even a shorter
        // one.
        adapter.modalLands = models;
        adapter.notifyDataSetChanged();
    }
}
