/*
 * Seeds two fresh accounts before each test and switches the signed-in user between them to check
 * messaging and calls from both sides. A message must be stored under each user's Chats node,
 * keyed by the other's uid with the same message key, and then appear in the receiver's chat list
 * and chat screen. A call goes through the caller's Calling node and the callee's Ringing node;
 * the callee's home screen, started first, reacts to the ringing entry by starting the calling
 * screen. A decline from either screen must finish both.
 */
package com.miriza.glocery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.miriza.glocery.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Chat, the chat list and calls between two users seeded here. */
public class ChatAndCallTest extends AppTestBase {

    /**
     * Static, so it keeps counting across the separate instances JUnit builds per test, giving
     * each test email addresses that no earlier test in the run has used.
     */
    private static int count;
    private String a, b, emailA, emailB;

    @Before
    public void setUp() {
        count++;
        emailA = "ann" + count + "@chat.example";
        emailB = "bob" + count + "@chat.example";
        // account signs each new user in as it is created, so B is signed in after setUp; tests
        // call signIn before opening a screen.
        a = user(emailA, "Ann");
        b = user(emailB, "Bob");
    }

    private String user(String email, String name) {
        return account(email, "name", name, "profileImage", "");
    }

    private static void signIn(String email) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1");
    }

    private static <T extends Activity> T open(Class<T> type, String key, String uid) {
        return start(type, new Intent().putExtra(key, uid));
    }

    private static void send(ChatActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.messageEt)).setText(message);
        chat.findViewById(R.id.sendBtn).performClick();
        // idle lets the send's database writes and the list updates they cause run before the
        // caller checks them.
        idle();
    }

    @Test
    public void messageIsStoredForBothAndShowsInTheOthersChatAndChatList() {
        signIn(emailA);
        ChatActivity chat = open(ChatActivity.class, "senderID", b);
        assertEquals("Bob", text(chat, R.id.nameTv));
        send(chat, "Is it still for sale?");

        // Each side's copy lives at Users/<self>/Chats/<other>; the key of the single message is
        // read from the sender's copy and must also exist in the receiver's.
        DataSnapshot mine = read("Users/" + a + "/Chats/" + b);
        DataSnapshot theirs = read("Users/" + b + "/Chats/" + a);
        assertEquals(1, mine.getChildrenCount());
        String key = mine.getChildren().iterator().next().getKey();
        assertEquals(a, theirs.child(key + "/sender").getValue());
        assertEquals(b, theirs.child(key + "/receiver").getValue());
        assertEquals("Is it still for sale?", theirs.child(key + "/message").getValue());
        // Comparing whole child values checks that both copies hold identical fields, not only the
        // three checked above.
        assertEquals(mine.child(key).getValue(), theirs.child(key).getValue());
        assertEquals("", text(chat, R.id.messageEt));
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.chatRv)).getAdapter().getItemCount());

        // Signing in as B before opening the chat list shows the conversation from the receiver's
        // side, where the other party is A.
        signIn(emailB);
        AllChatActivity list = open(AllChatActivity.class, "none", null);
        RecyclerView rv = list.findViewById(R.id.chatListRv);
        View row = rv.getChildAt(0);
        assertEquals("Ann", text(row, R.id.nameTv));
        assertEquals("Is it still for sale?", text(row, R.id.messageTv));
        row.performClick();
        Intent next = started(list);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the other party's uid under senderID, the same extra the test used to
        // open A's chat.
        assertEquals(a, next.getStringExtra("senderID"));

        ChatActivity other = start(ChatActivity.class, next);
        assertEquals("Ann", text(other, R.id.nameTv));
        assertEquals(1, ((RecyclerView) other.findViewById(R.id.chatRv)).getAdapter().getItemCount());
    }

    @Test
    public void emptyMessageIsNotSent() {
        signIn(emailA);
        ChatActivity chat = open(ChatActivity.class, "senderID", b);
        // Spaces only must count as empty: a toast appears and neither user's Chats node is
        // created.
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
        // The call is recorded both ways: A's Calling/calling holds B's uid and B's
        // Ringing/ringing holds A's.
        assertEquals(b, read("Users/" + a + "/Calling/calling").getValue());
        assertEquals(a, read("Users/" + b + "/Ringing/ringing").getValue());

        // home belongs to B and was started before A dialled, so this intent can only come from
        // its reaction to B's ringing entry.
        Intent incoming = started(home);
        assertEquals(CallingActivity.class.getName(), incoming.getComponent().getClassName());
        assertEquals(a, incoming.getStringExtra("visit_user_id"));
        signIn(emailB);
        CallingActivity callee = start(CallingActivity.class, incoming);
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
        MarketActivity home = start(MarketActivity.class, null);
        // Drains every intent started so far, the camera permission request included, so the next
        // one seen on home can only come from ringing.
        while (started(home) != null) {
            // the camera permission request
        }

        CallingActivity[] call = ring(home);
        click(call[1], R.id.declineBtn);
        assertTrue(call[0].isFinishing());
        assertTrue(call[1].isFinishing());
        assertFalse(read("Users/" + a + "/Calling").exists());
        assertFalse(read("Users/" + b + "/Ringing").exists());
        // After a decline, B's home screen must start no further calling screen.
        assertNull(started(home));

        // A second call shows that ringing still reaches the home screen after the first call's
        // nodes were removed.
        call = ring(home);
        click(call[1], R.id.acceptBtn);
        assertFalse(read("Users/" + b + "/Ringing").exists());
        // Accepting removes B's Ringing node and adds a picked entry under A's Calling.
        assertTrue(read("Users/" + a + "/Calling/picked").exists());
        for (CallingActivity screen : call) {
            assertFalse(screen.isFinishing());
            assertEquals("Connected", text(screen, R.id.statusTv));
        }
        assertEquals(View.GONE, call[1].findViewById(R.id.acceptBtn).getVisibility());

        // Hanging up from the caller after connecting must also finish the callee's screen.
        click(call[0], R.id.declineBtn);
        assertTrue(call[0].isFinishing());
        assertTrue(call[1].isFinishing());
    }
}
