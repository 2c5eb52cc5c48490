package com.taltevio.neaol;

import static com.taltevio.neaol.Stub.meTab;
import static com.taltevio.neaol.Stub.row;
import static com.taltevio.neaol.Stub.tap;
import static com.taltevio.neaol.Stub.text;
import static com.taltevio.neaol.Stub.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Json;

/** The data file's auditor approves a pending post and rejects a pending resource; their owners are told. */
@RunWith(RobolectricTestRunner.class)
public class AuditTest {
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    @Test
    public void anAuditorApprovesAPostAndRejectsAResource() throws Exception {
        Stub.server.account.add("uma", "", "secret1");
        Map<String, Object> post = Json.map("id", 701, "owner", "uma", "status", 0, "title", "待审帖子", "nickname", "uma", "content", "正文",
                "image1", "https://cdn.example/src/dhl/sy.png", "section_id", "1");
        Map<String, Object> res = Json.map("id", 702, "owner", "uma", "status", 0, "appname", "待审应用", "appicon", "", "sortname", "工具",
                "appbb", "1.0", "appmsg", "{\"introduce\":\"长介绍\",\"Introductions\":\"一句话简介\",\"video\":\"\"}");
        Stub.server.posts.add(post);
        Stub.server.apps.add(res);
        meTab("admin", "admin123");
        View me = (View) index.wo;
        // The audit entry has to be visible for the admin account before it can be tapped.
        assertEquals(View.VISIBLE, me.findViewById(R.id.xxbj_audit).getVisibility());
        audit a = tap(me, R.id.xxbj_audit, audit.class);
        // Polls for up to 15 s, because the pending lists load asynchronously. With the one seeded
        // post, the header reads 待审帖子（1）.
        assertTrue(Stub.idleUntil(() -> text(a.getWindow().getDecorView(), R.id.wb2).equals("待审帖子（1）"), 15000));
        assertNotNull(row(a.getWindow().getDecorView(), R.id.v7lb1, "uma · 综合讨论"));
        assertNotNull(row(a.getWindow().getDecorView(), R.id.v7lb2, "一句话简介"));
        // The item is selected first through the button on its own row, and only then is the
        // approve or reject control pressed.
        row(a.getWindow().getDecorView(), R.id.v7lb1, "待审帖子").findViewById(R.id.xxbj1).performClick();
        a.findViewById(R.id.wb5).performClick();
        toast("已通过");
        row(a.getWindow().getDecorView(), R.id.v7lb2, "待审应用").findViewById(R.id.xxbj2).performClick();
        a.findViewById(R.id.wb6).performClick();
        toast("已拒绝");
        // Approval should leave status 1 and rejection status 2, so the joined string is "1 2".
        // Joining them lets one assertion report both values.
        assertEquals("1 2", post.get("status") + " " + res.get("status"));
        // The post was approved first and the resource second, so the first two notifications
        // should come in that order.
        assertEquals("audit_post audit_res", Stub.server.notifications.get(0).get("type") + " " + Stub.server.notifications.get(1).get("type"));
        assertEquals("uma", Stub.server.notifications.get(1).get("to"));
    }
}
