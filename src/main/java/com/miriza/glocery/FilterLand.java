package com.miriza.glocery;

import android.widget.Filter;

import com.miriza.glocery.adapters.AdapterLand;
import com.miriza.glocery.models.ModalLand;

import java.util.ArrayList;

/** Narrows the land list to the lands whose location or reason for selling holds the typed text. */
public class FilterLand extends Filter {

    private AdapterLand adapter;
    private ArrayList<ModalLand> filterList;

    public FilterLand(AdapterLand adapter, ArrayList<ModalLand> filterList) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<ModalLand> filteredModels = new ArrayList<>();
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        for (ModalLand model : filterList) {
            if (("" + model.getLocationOfLand()).toUpperCase().contains(query)
                    || ("" + model.getReasonOfSelling()).toUpperCase().contains(query)) {
                filteredModels.add(model);
            }
        }
        results.count = filteredModels.size();
        results.values = filteredModels;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.modalLands = (ArrayList<ModalLand>) results.values;
        adapter.notifyDataSetChanged();
    }
}
