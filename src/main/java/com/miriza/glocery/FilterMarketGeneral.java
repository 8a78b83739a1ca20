/*
 * Plugs the product search into TextFilter: performFiltering asks shownTexts for each product's
 * title and category and matches them against the query, ignoring case. publishResults then passes
 * the kept products to show, which swaps them into the adapter and redraws the list.
 */
package com.miriza.glocery;

import com.miriza.glocery.adapters.AdapterMarketGeneral;
import com.miriza.glocery.models.ModelMarketGeneral;

import java.util.ArrayList;

/** Narrows the search list to the products whose title or category holds the typed text. */
public class FilterMarketGeneral extends TextFilter<ModelMarketGeneral> {

    private AdapterMarketGeneral adapter;

    public FilterMarketGeneral(AdapterMarketGeneral adapter, ArrayList<ModelMarketGeneral> filterList) {
        super(filterList);
        this.adapter = adapter;
    }

    @Override
    String[] shownTexts(ModelMarketGeneral model) {
        return new String[]{model.getProductTitle(), model.getProductCategory()};
    }

    @Override
    void show(ArrayList<ModelMarketGeneral> models) {
        adapter.marketGenerals = models;
        adapter.notifyDataSetChanged();
    }
}
