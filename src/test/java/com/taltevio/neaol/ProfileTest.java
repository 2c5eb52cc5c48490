/*
 * Tests the me tab's screens: the profile page, the edit form, daily sign-in, verification,
 * feedback, password change and settings, against the stub server that Stub starts once for the
 * class. Tests open each screen by tapping a me-tab row, then check both the toasts and the user
 * record the server keeps. Two tests stop the server to force network errors and start it again in
 * finally, so later tests and the class teardown still have a server. hold delays one endpoint's
 * reply, so a tap can happen while a screen is still loading.
 */
package com.taltevio.neaol;

import static com.taltevio.neaol.Stub.meTab;
import static com.taltevio.neaol.Stub.tap;
import static com.taltevio.neaol.Stub.text;
import static com.taltevio.neaol.Stub.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import server.User;

/** The profile, its edits, sign-in, verification, feedback, password and settings, from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /**
     * The me tab's view is held in a static field of index.
     */
    private static View me() { return (View) index.wo; }

    @Test
    @Config(qualifiers = "h2000dp") // room below the profile's header for its pages
    public void ownProfileShowsItsDataAndPostsAndAnUnknownRegion() throws Exception {
        // meTab signs in and opens the me tab for this user.
        meTab("carol", "secret1");
        Stub.post(Stub.user("carol"), "1", "我的第一帖", "你好", "0", 0);
        // The nickname is changed on the server before the profile opens, so the page must show
        // the new one.
        Stub.user("carol").nickname = "卡萝";
        to_user p = tap(me(), R.id.tx4, to_user.class);
        // The balance arrives after the page opens; 10游贝 is this new user's balance.
        assertTrue(Stub.idleUntil(() -> text(p.getWindow().getDecorView(), R.id.wb4).equals("10游贝"), 15000));
        assertEquals("卡萝", text(p.getWindow().getDecorView(), R.id.wb1));
        // Shown when the user has set no signature.
        assertEquals("这个人很难 暂时还没有设置签名", text(p.getWindow().getDecorView(), R.id.wb2));
        assertEquals(View.GONE, p.findViewById(R.id.vipimg).getVisibility());
        // ymgl[0] is the profile pager's first page; with no region set, wb21 reads 未知.
        assertEquals("未知", text(to_user.ymgl[0], R.id.wb21));
        // The empty view on the posts page hides once the post has loaded.
        assertTrue(Stub.idleUntil(() -> to_user.ymgl[1].findViewById(R.id.xxbj_empty).getVisibility() == View.GONE, 15000));
        assertTrue(Stub.tap(p, "动态", 5000));
        View row = Stub.row(to_user.ymgl[1], R.id.v7lb1, "我的第一帖");
        // The row shows the post's category and the author's nickname.
        assertEquals("综合讨论 卡萝", text(row, R.id.wb4) + " " + text(row, R.id.wb1));
        // A volume key leaves the screen open; only back finishes it.
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(p.isFinishing());
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(p.isFinishing());
    }

    @Test
    public void editingTheProfileChangesNicknameSignatureSexAvatarAndBackground() throws Exception {
        meTab("dave", "secret1");
        xiugaiziliao e = tap(me(), R.id.xxbj13, xiugaiziliao.class);
        e.findViewById(R.id.xxbj20).performClick();
        // Fills the nickname field in the sheet and confirms it.
        sheet(R.id.bjk1, "大卫", R.id.wb4);
        toast("昵称已修改");
        e.findViewById(R.id.xxbj4).performClick();
        sheet(R.id.bjk1, "今天也要加油", R.id.wb4);
        toast("签名已修改");
        e.findViewById(R.id.xxbj7).performClick();
        // xxbj4 in the sex dialog picks 女, which the server record shows below.
        ShadowDialog.getLatestDialog().findViewById(R.id.xxbj4).performClick();
        toast("性别已修改");
        e.findViewById(R.id.tx2).performClick();
        Stub.pickImage(e);
        toast("头像已更新");
        assertNull(e.findViewById(R.id.tx9).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)); // the frame, not the head
        e.findViewById(R.id.xxbj17).performClick();
        Stub.pickImage(e);
        toast("背景已更新");
        // Each edit must have reached the server, not just the form.
        User u = Stub.server.find("dave");
        assertEquals("大卫 今天也要加油 女", u.nickname + " " + u.signature + " " + u.sex);
        assertTrue(u.head.contains("uploads/head/") && u.userbg.contains("uploads/bg/"));
        // A fresh edit form loads the saved values back from the server.
        xiugaiziliao again = tap(me(), R.id.xxbj13, xiugaiziliao.class);
        assertTrue(Stub.idleUntil(() -> text(again.getWindow().getDecorView(), R.id.wb12).equals("今天也要加油"), 15000));
        assertEquals("女", text(again.getWindow().getDecorView(), R.id.wb4));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aProfileWithNoBadgeFieldShowsNoBadgeInTheEditForm() throws Exception {
        meTab("uli", "secret1");
        StubServer.Handler info = Stub.server.routes.get("getUserInfo");
        // Wraps the real handler and drops badge_url from its data, so the form sees a profile
        // with no badge field.
        Stub.server.routes.put("getUserInfo", r -> {
            java.util.Map<String, Object> m = (java.util.Map<String, Object>) info.handle(r);
            ((java.util.Map<String, Object>) m.get("data")).remove("badge_url");
            return m;
        });
        try {
            xiugaiziliao e = tap(me(), R.id.xxbj13, xiugaiziliao.class);
            // wb2 shows the login name once the profile has loaded.
            assertTrue(Stub.idleUntil(() -> text(e.getWindow().getDecorView(), R.id.wb2).equals("uli"), 15000));
            assertEquals(View.GONE, e.findViewById(R.id.tx11).getVisibility());
        } finally {
            // Puts the real handler back even if an assertion fails.
            Stub.server.routes.put("getUserInfo", info);
        }
    }

    /**
     * Types value into the latest dialog's field and presses its button.
     */
    private static void sheet(int field, String value, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(field)).setText(value);
        d.findViewById(button).performClick();
    }

    @Test
    public void dailySignInPaysCoinsOncePerDay() throws Exception {
        meTab("erin", "secret1");
        me().findViewById(R.id.kp1).performClick();
        // The returned text is the whole toast: 5 coins for the first sign-in.
        assertEquals("签到成功，获得5游贝", toast("签到成功"));
        // The balance goes from 10 to 15.
        assertTrue(Stub.idleUntil(() -> text(me(), R.id.wb13).equals("15"), 15000));
        assertEquals("已经连续签到了1", text(me(), R.id.wb1));
        me().findViewById(R.id.kp1).performClick();
        toast("今天已经签到过了");
        // Signing in again the same day adds nothing, so the server still has 15.
        assertEquals(15, Stub.server.find("erin").money);
        // With the server stopped, the tap must fail and show a network-error toast.
        Stub.stop();
        try {
            me().findViewById(R.id.kp1).performClick();
            toast("请检查网络连接");
        } finally {
            Stub.start();
        }
    }

    @Test
    public void verificationApplicationIsPendingAfterSubmitting() throws Exception {
        meTab("fay", "secret1");
        verify v = tap(me(), R.id.xxbj50, verify.class);
        // Submitting without a reason is refused.
        v.findViewById(R.id.wb4).performClick();
        toast("请填写申请理由");
        // wb7 chooses the type that is later sent; the server records it as vtype "3".
        v.findViewById(R.id.wb7).performClick();
        ((EditText) v.findViewById(R.id.bjk1)).setText("独立开发者，发布过三款应用");
        v.findViewById(R.id.wb4).performClick();
        toast("申请已提交，请等待审核");
        assertEquals("3", Stub.server.profile.verifications.get(0).get("vtype"));
        verify again = tap(me(), R.id.xxbj50, verify.class);
        // Reopening shows that the application is pending.
        assertTrue(Stub.idleUntil(() -> text(again.getWindow().getDecorView(), R.id.wb2).equals("你的认证申请审核中"), 15000));
    }

    /** Holds the endpoint's replies until the returned latch is counted down (30 s at most); then it answers as before. */
    private static CountDownLatch hold(String endpoint) {
        // Replaces the handler so the first request blocks until countDown or 30 s pass; it
        // restores the original handler before answering, so only that one request is held.
        CountDownLatch held = new CountDownLatch(1);
        StubServer.Handler h = Stub.server.routes.get(endpoint);
        Stub.server.routes.put(endpoint, r -> { held.await(30, TimeUnit.SECONDS); Stub.server.routes.put(endpoint, h); return h.handle(r); });
        return held;
    }

    @Test
    public void aTypeTappedWhileTheStatusLoadsIsTheOneApplied() throws Exception {
        meTab("vera", "secret1");
        // The user is already verified with type "2", which is the status the screen loads.
        Stub.user("vera").verifyType = "2";
        CountDownLatch held = hold("verifyInfo");
        verify v = tap(me(), R.id.xxbj50, verify.class);
        // The tap comes while the held verifyInfo reply has not arrived yet.
        v.findViewById(R.id.wb7).performClick();
        held.countDown();
        // Once the status arrives, wb6 marks the current type.
        assertTrue(Stub.idleUntil(() -> text(v.getWindow().getDecorView(), R.id.wb6).equals("官方认证（当前）"), 15000));
        ((EditText) v.findViewById(R.id.bjk1)).setText("改做技术认证");
        v.findViewById(R.id.wb4).performClick();
        assertTrue(Stub.idleUntil(() -> Stub.server.profile.verifications.stream().anyMatch(a -> a.get("user").equals("vera")), 15000));
        // vtype "3" means the loaded status did not overwrite the type tapped during loading.
        assertEquals("3", Stub.server.profile.verifications.stream().filter(a -> a.get("user").equals("vera")).findFirst().get().get("vtype"));
    }

    @Test
    public void feedbackNeedsContentAndIsKept() throws Exception {
        meTab("gus", "secret1");
        feedback f = tap(me(), R.id.xxbj60, feedback.class);
        // Submitting with no content is refused.
        f.findViewById(R.id.wb4).performClick();
        toast("请填写反馈内容");
        ((EditText) f.findViewById(R.id.bjk1)).setText("希望增加夜间模式开关");
        ((EditText) f.findViewById(R.id.bjk2)).setText("gus@example.com");
        f.findViewById(R.id.wb4).performClick();
        toast("感谢你的反馈");
        // The screen closes itself after a successful send.
        assertTrue(Stub.idleUntil(f::isFinishing, 5000));
        assertEquals("希望增加夜间模式开关", Stub.server.profile.feedback.get(0).get("content"));
    }

    @Test
    public void changingThePasswordNeedsTheOldOneAndTheNextStartLogsInWithTheNew() throws Exception {
        meTab("hank", "secret1");
        shezhi s = tap(me(), R.id.xxbj17, shezhi.class);
        chpass c = tap(s, R.id.xxbj5, chpass.class);
        // A wrong old password is refused by the server.
        fill(c, "wrong1", "newpass2", "newpass2");
        toast("原密码错误");
        fill(c, "secret1", "newpass2", "newpass2");
        toast("密码修改成功");
        // The server now accepts only the new password.
        assertTrue(Stub.server.find("hank").checkPassword("newpass2"));
        // The next start signs in by itself, so the saved login must now hold the new password.
        assertNotNull(Stub.startUntil(index.class, 30000));
    }

    @Test
    public void aPasswordChangeThatCannotReachTheServerSaysSo() throws Exception {
        meTab("kim", "secret1");
        chpass c = tap(tap(me(), R.id.xxbj17, shezhi.class), R.id.xxbj5, chpass.class);
        // The server is stopped after the screen is open, so the change request itself fails.
        Stub.stop();
        try {
            fill(c, "secret1", "newpass2", "newpass2");
            toast("请检查网络连接");
        } finally {
            Stub.start();
        }
    }

    /**
     * bjk1 is the old password, bjk2 the new one and bjk3 its repeat; wb5 submits.
     */
    private static void fill(chpass c, String old, String pw, String again) {
        ((EditText) c.findViewById(R.id.bjk1)).setText(old);
        ((EditText) c.findViewById(R.id.bjk2)).setText(pw);
        ((EditText) c.findViewById(R.id.bjk3)).setText(again);
        c.findViewById(R.id.wb5).performClick();
    }

    @Test
    public void settingsClearTheCacheOpenAboutAndKeepTheAuditEntryForAuditors() throws Exception {
        meTab("ivy", "secret1");
        shezhi s = tap(me(), R.id.xxbj17, shezhi.class);
        // Clearing the cache only shows a toast here.
        s.findViewById(R.id.xxbj15).performClick();
        toast("缓存已清理");
        // The audit entry stays in settings; for a non-auditor it shows a toast.
        s.findViewById(R.id.xxbj19).performClick();
        toast("你还不是审核员");
        // xxbj8 opens the about screen.
        assertNotNull(tap(s, R.id.xxbj8, guanyuapp.class));
    }
}
