package com.miriza.glocery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** J30 chat, J31 chat list and J32 calls between two users seeded here. */
@RunWith(RobolectricTestRunner.class)
public class ChatAndCallTest {

    private static int count;
    private String a, b, emailA, emailB;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseDatabase.resetForTests();
        count++;
        emailA = "ann" + count + "@chat.example";
        emailB = "bob" + count + "@chat.example";
        a = user(emailA, "Ann");
        b = user(emailB, "Bob");
    }

    private String user(String email, String name) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getUid();
        HashMap<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("name", name);
        user.put("profileImage", "");
        FirebaseDatabase.getInstance().getReference("Users").child(uid).setValue(user);
        return uid;
    }

    private static void signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, String key, String uid) {
        T activity = Robolectric.buildActivity(type, new Intent().putExtra(key, uid)).setup().get();
        idle();
        return activity;
    }

    private static DataSnapshot read(String path) {
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void send(ChatActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.messageEt)).setText(message);
        chat.findViewById(R.id.sendBtn).performClick();
        idle();
    }

    @Test
    public void messageIsStoredForBothAndShowsInTheOthersChatAndChatList() {
        signIn(emailA);
        ChatActivity chat = open(ChatActivity.class, "senderID", b);
        assertEquals("Bob", text(chat, R.id.nameTv));
        send(chat, "Is it still for sale?");

        DataSnapshot mine = read("Users/" + a + "/Chats/" + b);
        DataSnapshot theirs = read("Users/" + b + "/Chats/" + a);
        assertEquals(1, mine.getChildrenCount());
        String key = mine.getChildren().iterator().next().getKey();
        assertEquals(a, theirs.child(key + "/sender").getValue());
        assertEquals(b, theirs.child(key + "/receiver").getValue());
        assertEquals("Is it still for sale?", theirs.child(key + "/message").getValue());
        assertEquals(mine.child(key).getValue(), theirs.child(key).getValue());
        assertEquals("", text(chat, R.id.messageEt));
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.chatRv)).getAdapter().getItemCount());

        signIn(emailB);
        AllChatActivity list = open(AllChatActivity.class, "none", null);
        RecyclerView rv = list.findViewById(R.id.chatListRv);
        View row = rv.getChildAt(0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("Is it still for sale?", ((TextView) row.findViewById(R.id.messageTv)).getText().toString());
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a, next.getStringExtra("senderID"));

        ChatActivity other = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        idle();
        assertEquals("Ann", text(other, R.id.nameTv));
        assertEquals(1, ((RecyclerView) other.findViewById(R.id.chatRv)).getAdapter().getItemCount());
    }

    @Test
    public void emptyMessageIsNotSent() {
        signIn(emailA);
        ChatActivity chat = open(ChatActivity.class, "senderID", b);
        send(chat, "   ");
        assertEquals("Type a message...", ShadowToast.getTextOfLatestToast());
        assertFalse(read("Users/" + a + "/Chats").exists());
        assertFalse(read("Users/" + b + "/Chats").exists());
    }

    /** A rings B, whose home screen opens the incoming call; returns {caller screen, callee screen}. */
    private CallingActivity[] ring(MarketActivity home) {
        signIn(emailA);
        CallingActivity caller = open(CallingActivity.class, "visit_user_id", b);
        assertEquals("Bob", text(caller, R.id.nameTv));
        assertEquals("Calling...", text(caller, R.id.statusTv));
        assertEquals(b, read("Users/" + a + "/Calling/calling").getValue());
        assertEquals(a, read("Users/" + b + "/Ringing/ringing").getValue());

        Intent incoming = shadowOf(home).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), incoming.getComponent().getClassName());
        assertEquals(a, incoming.getStringExtra("visit_user_id"));
        signIn(emailB);
        CallingActivity callee = Robolectric.buildActivity(CallingActivity.class, incoming).setup().get();
        idle();
        assertEquals("Ann", text(callee, R.id.nameTv));
        assertEquals("Incoming call", text(callee, R.id.statusTv));
        assertEquals(View.VISIBLE, callee.findViewById(R.id.acceptBtn).getVisibility());
        assertEquals("Decline", text(callee, R.id.declineBtn));
        assertEquals(View.GONE, caller.findViewById(R.id.acceptBtn).getVisibility());
        return new CallingActivity[] {caller, callee};
    }

    @Test
    public void callRingsOnTheOthersHomeScreenThenDeclineAndAccept() {
        signIn(emailB);
        MarketActivity home = Robolectric.buildActivity(MarketActivity.class).setup().get();
        idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the camera permission request
        }

        CallingActivity[] call = ring(home);
        call[1].findViewById(R.id.declineBtn).performClick();
        idle();
        assertTrue(call[0].isFinishing());
        assertTrue(call[1].isFinishing());
        assertFalse(read("Users/" + a + "/Calling").exists());
        assertFalse(read("Users/" + b + "/Ringing").exists());
        assertNull(shadowOf(home).getNextStartedActivity());

        call = ring(home);
        call[1].findViewById(R.id.acceptBtn).performClick();
        idle();
        assertFalse(read("Users/" + b + "/Ringing").exists());
        assertTrue(read("Users/" + a + "/Calling/picked").exists());
        for (CallingActivity screen : call) {
            assertFalse(screen.isFinishing());
            assertEquals("Connected", text(screen, R.id.statusTv));
        }
        assertEquals(View.GONE, call[1].findViewById(R.id.acceptBtn).getVisibility());

        call[0].findViewById(R.id.declineBtn).performClick();
        idle();
        assertTrue(call[0].isFinishing());
        assertTrue(call[1].isFinishing());
    }
}
