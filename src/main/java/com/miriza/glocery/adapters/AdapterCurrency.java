/*
 * Shows each currency's name and symbol in row_currency rows and turns a tap into a partial update
 * of Users/<current uid>. Whoever shows the list must assign the dialog field before any tap,
 * because the click handler dismisses it. The write, the toast and the dismissal run in that
 * order, without waiting for the server.
 */
package com.miriza.glocery.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.miriza.glocery.R;
import com.miriza.glocery.models.ModelCurrency;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the currencies of the "Currency" node. A tap makes the currency the signed-in user's:
 * its state, stateSymbol and stateValue are written to the user's record, which the product rows
 * read to convert their prices, and the dialog holding the list closes.
 */
public class AdapterCurrency extends RecyclerView.Adapter<AdapterCurrency.HolderCurrency> {

    private Context context;
    public ArrayList<ModelCurrency> modelCurrencies;
    /**
     * Assigned from outside after construction. If it is left null, a tap sends the write and then
     * throws at dismiss.
     */
    public DialogInterface dialog;

    public AdapterCurrency(Context context, ArrayList<ModelCurrency> modelCurrencies) {
        this.context = context;
        this.modelCurrencies = modelCurrencies;
    }

    @NonNull
    @Override
    public HolderCurrency onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_currency, parent, false);
        return new HolderCurrency(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderCurrency holder, int position) {
        ModelCurrency modelCurrency = modelCurrencies.get(position);
        holder.stateTv.setText(modelCurrency.getState());
        holder.symbolTv.setText(modelCurrency.getStateSymbol());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateChildren writes only these three keys and leaves the rest of the user's
                // record as it was, whereas setValue on the same path would replace the whole
                // record.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("state", modelCurrency.getState());
                hashMap.put("stateSymbol", modelCurrency.getStateSymbol());
                hashMap.put("stateValue", modelCurrency.getStateValue());
                // The path is built from getUid, so a tap needs a signed-in user.
                FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getUid())
                        .updateChildren(hashMap);
                // No completion listener is attached, so the toast and dismissal happen as soon as
                // the write is queued.
                Toast.makeText(context, "Currency: " + modelCurrency.getState(), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelCurrencies.size();
    }

    class HolderCurrency extends RecyclerView.ViewHolder {

        private TextView stateTv, symbolTv;

        public HolderCurrency(@NonNull View itemView) {
            super(itemView);
            stateTv = itemView.findViewById(R.id.stateTv);
            symbolTv = itemView.findViewById(R.id.symbolTv);
        }
    }
}
