package com.miriza.glocery;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Keeps the rows of filterList whose shown texts hold the typed text, ignoring case (an empty
 * text keeps them all), and hands the kept rows to the list's adapter.
 */
abstract class TextFilter<T> extends Filter {

    private ArrayList<T> filterList;

    TextFilter(ArrayList<T> filterList) {
        this.filterList = filterList;
    }

    /** The texts a row shows that the search looks in. */
    abstract String[] shownTexts(T model);

    /** Binds the kept rows. */
    abstract void show(ArrayList<T> models);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<T> filteredModels = new ArrayList<>();
        // Upper-casing both sides makes the match ignore case; a null constraint becomes "", which
        // every text contains.
        String query = constraint == null ? "" : constraint.toString().toUpperCase();
        for (T model : filterList) {
            for (String text : shownTexts(model)) {
                // "" + text turns a null field into the text "null" instead of throwing, so a row
                // with a missing field is still searched.
                if (("" + text).toUpperCase().contains(query)) {
                    filteredModels.add(model);
                    // Stops at the first matching text, so a row is added only once even when
                    // several of its texts match.
                    break;
                }
            }
        }
        results.count = filteredModels.size();
        results.values = filteredModels;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Android runs this on the UI thread, so show may touch the adapter; the cast holds
        // because performFiltering always stores an ArrayList<T>.
        show((ArrayList<T>) results.values);
    }
}
