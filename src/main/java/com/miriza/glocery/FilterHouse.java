package com.miriza.glocery;

import android.widget.Filter;

import com.miriza.glocery.adapters.AdapterHouse;
import com.miriza.glocery.models.ModelHouse;

import java.util.ArrayList;

/** Narrows the house list to the houses whose location or reason for renting holds the typed text. */
public class FilterHouse extends Filter {

    private AdapterHouse adapter;
    private ArrayList<ModelHouse> filterList;

    public FilterHouse(AdapterHouse adapter, ArrayList<ModelHouse> filterList) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<ModelHouse> filteredModels = new ArrayList<>();
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        for (ModelHouse model : filterList) {
            if (("" + model.getLocationOfHouse()).toUpperCase().contains(query)
                    || ("" + model.getReasonOfRenting()).toUpperCase().contains(query)) {
                filteredModels.add(model);
            }
        }
        results.count = filteredModels.size();
        results.values = filteredModels;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.modelHouses = (ArrayList<ModelHouse>) results.values;
        adapter.notifyDataSetChanged();
    }
}
