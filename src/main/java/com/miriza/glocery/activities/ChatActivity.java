/*
 * Shows and sends the messages between the signed-in user and one other user. Two live listeners
 * drive the screen: one keeps the other user's name in the title, and the other re-reads the
 * signed-in user's copy of the thread and sets a fresh AdapterChat. Sending writes both copies, so
 * that listener picks up a new message from the first write without any local insert.
 */
package com.miriza.glocery.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.miriza.glocery.adapters.AdapterChat;
import com.miriza.glocery.models.ModelChat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One-to-one chat of the signed-in user with the user of the senderID extra. A message is stored for
 * both under the same push key: Users/<me>/Chats/<other>/<key> and Users/<other>/Chats/<me>/<key>.
 */
public class ChatActivity extends AppCompatActivity {

    private TextView nameTv;
    private RecyclerView chatRv;
    private EditText messageEt;
    private Button sendBtn;

    private String otherUid, myUid;
    private ArrayList<ModelChat> modelChatArrayList;
    private AdapterChat adapterChat;
    private DatabaseReference usersRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        nameTv = findViewById(R.id.nameTv);
        chatRv = findViewById(R.id.chatRv);
        messageEt = findViewById(R.id.messageEt);
        sendBtn = findViewById(R.id.sendBtn);

        // The other user's uid; every database path below is built from it and the signed-in uid.
        otherUid = getIntent().getStringExtra("senderID");
        myUid = FirebaseAuth.getInstance().getUid();
        usersRef = FirebaseDatabase.getInstance().getReference("Users");

        usersRef.child(otherUid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                nameTv.setText(""+snapshot.child("name").getValue());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        modelChatArrayList = new ArrayList<>();
        usersRef.child(myUid).child("Chats").child(otherUid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared on every callback because the whole thread arrives again; messages are
                // added in key order, which is send order for push keys.
                modelChatArrayList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    modelChatArrayList.add(ds.getValue(ModelChat.class));
                }
                adapterChat = new AdapterChat(ChatActivity.this, modelChatArrayList);
                chatRv.setAdapter(adapterChat);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        // Trimmed, so a message of only spaces counts as empty and is refused with a toast.
        String message = messageEt.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, "Type a message...", Toast.LENGTH_SHORT).show();
            return;
        }
        // push() on Users only makes a key locally and writes nothing there. Using the same key
        // for both copies keeps the two threads matched message for message.
        String key = usersRef.push().getKey();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sender", myUid);
        hashMap.put("receiver", otherUid);
        hashMap.put("message", message);
        // Stored as text rather than a number.
        hashMap.put("timestamp", ""+System.currentTimeMillis());
        usersRef.child(myUid).child("Chats").child(otherUid).child(key).setValue(hashMap);
        usersRef.child(otherUid).child("Chats").child(myUid).child(key).setValue(hashMap);
        // Cleared as soon as the writes are issued, without waiting for them to finish.
        messageEt.setText("");
    }
}
