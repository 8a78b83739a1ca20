package com.miriza.glocery.adapters;

import android.content.Context;

import com.miriza.glocery.models.ModelMarketComp;
import com.miriza.glocery.models.ModelMarketPharm;

import java.util.ArrayList;

/** Binds the "Pharmacy" rows the way AdapterMarketComp binds its own. */
public class AdapterMarketPharm extends AdapterMarketComp {

    public AdapterMarketPharm(Context context, ArrayList<ModelMarketPharm> modelMarketPharms) {
        // A new list is made because ModelMarketPharm extends ModelMarketComp. Later changes to
        // the caller's own list are not seen here.
        super(context, new ArrayList<ModelMarketComp>(modelMarketPharms));
    }
}
