package com.miriza.glocery;

import android.widget.Filter;

import com.miriza.glocery.adapters.AdapterMarketGeneral;
import com.miriza.glocery.models.ModelMarketGeneral;

import java.util.ArrayList;

/** Narrows the search list to the products whose title or category holds the typed text. */
public class FilterMarketGeneral extends Filter {

    private AdapterMarketGeneral adapter;
    private ArrayList<ModelMarketGeneral> filterList;

    public FilterMarketGeneral(AdapterMarketGeneral adapter, ArrayList<ModelMarketGeneral> filterList) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<ModelMarketGeneral> filteredModels = new ArrayList<>();
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        for (ModelMarketGeneral model : filterList) {
            if (("" + model.getProductTitle()).toUpperCase().contains(query)
                    || ("" + model.getProductCategory()).toUpperCase().contains(query)) {
                filteredModels.add(model);
            }
        }
        results.count = filteredModels.size();
        results.values = filteredModels;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.marketGenerals = (ArrayList<ModelMarketGeneral>) results.values;
        adapter.notifyDataSetChanged();
    }
}
