/*
 * Binds each ModelShop into a row_shop row. The four text fields are set directly. Picasso loads
 * the profile picture, showing a person icon as a placeholder, and the same icon is used when
 * Picasso refuses the path.
 */
package com.miriza.glocery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miriza.glocery.R;
import com.miriza.glocery.models.ModelShop;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** Rows of the shops list: picture, shop name, owner's name, phone and address. */
public class AdapterShop extends RecyclerView.Adapter<AdapterShop.HolderShop> {

    private Context context;
    public ArrayList<ModelShop> modelShops;

    public AdapterShop(Context context, ArrayList<ModelShop> modelShops) {
        this.context = context;
        this.modelShops = modelShops;
    }

    @NonNull
    @Override
    public HolderShop onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_shop, parent, false);
        return new HolderShop(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderShop holder, int position) {
        ModelShop modelShop = modelShops.get(position);
        // A null field simply leaves its text view blank.
        holder.shopNameTv.setText(modelShop.getShopName());
        holder.nameTv.setText(modelShop.getName());
        holder.phoneTv.setText(modelShop.getPhone());
        holder.addressTv.setText(modelShop.getAddress());
        // An empty path makes Picasso throw: the placeholder is shown instead.
        try {
            // Picasso.into first cancels any earlier load for this view and shows the placeholder,
            // so a recycled row does not keep another shop's picture while the new one loads.
            Picasso.get().load(modelShop.getProfileImage()).placeholder(R.drawable.ic_baseline_person_add_24).into(holder.shopIv);
        } catch (Exception e) {
            // Setting the icon here matters for recycled rows too, since the throw happens before
            // Picasso touches the view.
            holder.shopIv.setImageResource(R.drawable.ic_baseline_person_add_24);
        }
    }

    @Override
    public int getItemCount() {
        return modelShops.size();
    }

    class HolderShop extends RecyclerView.ViewHolder {

        private ImageView shopIv;
        private TextView shopNameTv, nameTv, phoneTv, addressTv;

        public HolderShop(@NonNull View itemView) {
            super(itemView);
            shopIv = itemView.findViewById(R.id.shopIv);
            shopNameTv = itemView.findViewById(R.id.shopNameTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            phoneTv = itemView.findViewById(R.id.phoneTv);
            addressTv = itemView.findViewById(R.id.addressTv);
        }
    }
}
