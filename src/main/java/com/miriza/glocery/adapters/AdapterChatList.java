/*
 * Fills one row_chatlist row per conversation. Each bind first works out the other party's uid
 * from the message, sets the message text at once, and fills the name when a one-shot read of
 * Users returns. The click handler captures that same uid and passes it on to ChatActivity.
 */
package com.miriza.glocery.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.miriza.glocery.activities.ChatActivity;
import com.miriza.glocery.models.ModelChat;

import java.util.ArrayList;

/**
 * The signed-in user's conversations, one row per conversation holding its last message. The
 * other party's name is read from Users/<other uid> on every bind; a tap opens the chat with them.
 */
public class AdapterChatList extends RecyclerView.Adapter<AdapterChatList.HolderChatList> {

    private Context context;
    public ArrayList<ModelChat> modelChats;

    public AdapterChatList(Context context, ArrayList<ModelChat> modelChats) {
        this.context = context;
        this.modelChats = modelChats;
    }

    @NonNull
    @Override
    public HolderChatList onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_chatlist, parent, false);
        return new HolderChatList(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderChatList holder, int position) {
        ModelChat modelChat = modelChats.get(position);
        // If the signed-in user sent the message, the other party is its receiver; otherwise it is
        // its sender. For example, a message from A to B, seen by B, yields A.
        String otherUid = modelChat.getSender().equals(FirebaseAuth.getInstance().getUid())
                ? modelChat.getReceiver() : modelChat.getSender();
        holder.messageTv.setText(modelChat.getMessage());
        // A single-value read fires once and then drops its listener. It completes after bind
        // returns, so nameTv keeps whatever text it last held until the name arrives.
        FirebaseDatabase.getInstance().getReference("Users").child(otherUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Concatenating with "" turns an absent name into the text "null" instead
                        // of throwing on a null value.
                        holder.nameTv.setText(""+snapshot.child("name").getValue());
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                // ChatActivity receives the other party's uid under senderID, whichever side sent
                // the last message.
                intent.putExtra("senderID", otherUid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelChats.size();
    }

    /**
     * Caches both text views once per inflated row.
     */
    class HolderChatList extends RecyclerView.ViewHolder {

        private TextView nameTv, messageTv;

        public HolderChatList(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            messageTv = itemView.findViewById(R.id.messageTv);
        }
    }
}
