/*
 * Inflates one row_chat row per message. On bind it sets the row's text and chooses its alignment
 * by comparing the message's sender with FirebaseAuth's current uid. getItemCount reports the size
 * of the list held by reference.
 */
package com.miriza.glocery.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.miriza.glocery.R;
import com.miriza.glocery.models.ModelChat;

import java.util.ArrayList;

/**
 * The messages of one conversation; the signed-in user's own messages sit at the right.
 */
public class AdapterChat extends RecyclerView.Adapter<AdapterChat.HolderChat> {

    private Context context;
    public ArrayList<ModelChat> modelChats;

    public AdapterChat(Context context, ArrayList<ModelChat> modelChats) {
        this.context = context;
        this.modelChats = modelChats;
    }

    @NonNull
    @Override
    public HolderChat onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_chat, parent, false);
        return new HolderChat(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderChat holder, int position) {
        ModelChat modelChat = modelChats.get(position);
        holder.messageTv.setText(modelChat.getMessage());
        // A message must carry a sender, because equals is called on it. When nobody is signed in,
        // getUid is null, and every message goes to the start.
        if (modelChat.getSender().equals(FirebaseAuth.getInstance().getUid())) {
            // Both branches set gravity because a recycled holder keeps its previous row's
            // setting. Without the else branch, a reused row could stay end-aligned.
            holder.messageTv.setGravity(Gravity.END);
        } else {
            holder.messageTv.setGravity(Gravity.START);
        }
    }

    @Override
    public int getItemCount() {
        return modelChats.size();
    }

    /**
     * Caches the message view so that binding does not search the row's layout again each time.
     */
    class HolderChat extends RecyclerView.ViewHolder {

        private TextView messageTv;

        public HolderChat(@NonNull View itemView) {
            super(itemView);
            messageTv = itemView.findViewById(R.id.messageTv);
        }
    }
}
