/*
 * Tests the community's 消息 page: notifications, the chat room and direct messages, against the
 * stub server that Stub starts once for the class. The messages helper signs in through
 * CommunityTest.community, taps a row by its text and returns the screen that opens. Each test
 * first seeds the server by calling its endpoints as another user with Stub.call, then checks what
 * the app lists and what it sends back. Both send tests seed 20 older messages plus one, so the
 * reply lands at index 21 of the server's list.
 */
package com.taltevio.neaol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.User;

/** The community's messages: notifications, the chat room, direct messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /** Signed in as name, the row of the community's 消息 page with that text tapped; the screen it opens. */
    static Activity messages(String name, String row) throws Exception {
        // Fails the test if no row with that text appears within 5 s.
        assertTrue(Stub.tap(CommunityTest.community(name), row, 5000));
        return Stub.next(5000);
    }

    @Test
    public void anotherUsersCommentIsNotifiedAndOpensThePost() throws Exception {
        // Creates the post on the server as the author who will later receive the notification.
        Map<String, Object> p = Stub.post(Stub.user("n1a"), "1", "我的新帖", "欢迎评论", "0", 0);
        User b = Stub.user("n1b");
        b.nickname = "评论者";
        // The comment is made by a second user whose nickname appears in the notification text.
        Stub.call("commentPost", b, "post_id=" + p.get("id"), "content=沙发");
        Activity list = messages("n1a", "消息通知");
        assertTrue(Stub.tap(list, "评论者 评论了你的帖子：沙发", 30000));
        Activity post = Stub.next(5000);
        assertTrue(post instanceof tz_sq);
        // The opened post's id is read from the static index.tz_id.
        assertEquals(String.valueOf(p.get("id")), String.valueOf(index.tz_id));
        // Opening the notification marks the newest one on the server as read.
        assertEquals(true, Stub.server.notifications.get(Stub.server.notifications.size() - 1).get("read"));
    }

    @Test
    public void theChatRoomShowsOthersMessagesAndSendsMine() throws Exception {
        // 20 older messages plus "大家好" fill indexes 0 to 20 of the chat list, so the message sent
        // from the app is at index 21.
        for (int i = 0; i < 20; i++) Stub.call("chatSend", Stub.user("n2b"), "type=text", "content=早先的消息" + i);
        Stub.call("chatSend", Stub.user("n2b"), "type=text", "content=大家好");
        Activity room = messages("n2a", "聊天室");
        assertTrue(CommunityTest.shows(room, "大家好"));
        // Sending with an empty input is refused with a toast.
        assertTrue(Stub.tap(room, "发送", 2000));
        assertTrue(Stub.toasted("请输入内容"));
        ((EditText) room.findViewById(R.id.bjk1)).setText("你好呀");
        assertTrue(Stub.tap(room, "发送", 2000));
        // The input is cleared only after a successful send, so an empty field marks completion.
        assertTrue(Stub.idleUntil(() -> ((EditText) room.findViewById(R.id.bjk1)).getText().length() == 0, 30000));
        assertTrue(CommunityTest.shows(room, "你好呀"));
        assertEquals("n2a", Stub.server.forum.chat.get(21).get("from"));
    }

    @Test
    public void aDirectMessageReachesThePeerWhoAnswers() throws Exception {
        User b = Stub.user("n3b");
        b.nickname = "来信人";
        // Same count as in the chat room: 20 + 1 direct messages occupy indexes 0 to 20, so the
        // answer lands at index 21.
        for (int i = 0; i < 20; i++) Stub.call("dmSend", b, "peer_id=" + Stub.user("n3a").id, "type=text", "content=早先的私信" + i);
        Stub.call("dmSend", b, "peer_id=" + Stub.user("n3a").id, "type=text", "content=在吗");
        Activity chats = messages("n3a", "私信");
        // The conversation row is labelled with the sender's nickname.
        assertTrue(Stub.tap(chats, "来信人", 30000));
        Activity chat = Stub.next(5000);
        assertTrue(CommunityTest.shows(chat, "在吗"));
        assertTrue(Stub.tap(chat, "发送", 2000));
        assertTrue(Stub.toasted("请输入内容"));
        ((EditText) chat.findViewById(R.id.bjk1)).setText("在的");
        assertTrue(Stub.tap(chat, "发送", 2000));
        assertTrue(Stub.idleUntil(() -> ((EditText) chat.findViewById(R.id.bjk1)).getText().length() == 0, 30000));
        assertTrue(CommunityTest.shows(chat, "在的"));
        // The answer is stored from the signed-in user to the one who wrote first.
        Map<String, Object> m = Stub.server.forum.dms.get(21);
        assertEquals("n3a", m.get("from"));
        assertEquals("n3b", m.get("to"));
    }
}
