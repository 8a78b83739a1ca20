/*
 * Lists one row per conversation of the signed-in user. A live listener on that user's Chats node
 * rebuilds the whole list on every change. For each conversation it walks all the messages and
 * keeps the one read last, then hands the list to a fresh AdapterChatList.
 */
package com.miriza.glocery.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.miriza.glocery.adapters.AdapterChatList;
import com.miriza.glocery.models.ModelChat;

import java.util.ArrayList;

/**
 * The signed-in user's conversations: each child of Users/<me>/Chats, shown by its last message
 * (push keys sort in the order the messages were sent).
 */
public class AllChatActivity extends AppCompatActivity {

    private RecyclerView chatListRv;
    private ArrayList<ModelChat> modelChatArrayList;
    private AdapterChatList adapterChatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_chat);

        chatListRv = findViewById(R.id.chatListRv);

        modelChatArrayList = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getUid())
                .child("Chats").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Cleared first because the listener fires again on every change and
                        // re-reads the full node each time; without this, rows would repeat.
                        modelChatArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelChat last = null;
                            // Each pass overwrites last, so after the loop it holds the final
                            // child; a conversation with messages keyed A then B yields B.
                            for (DataSnapshot message : ds.getChildren()) {
                                last = message.getValue(ModelChat.class);
                            }
                            modelChatArrayList.add(last);
                        }
                        // A new adapter is set on each update rather than notifying the old one.
                        adapterChatList = new AdapterChatList(AllChatActivity.this, modelChatArrayList);
                        chatListRv.setAdapter(adapterChatList);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
