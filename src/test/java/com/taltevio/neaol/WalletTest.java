/*
 * Covers coin, invite, withdrawal, title, decoration, lucky draw and membership screens reached
 * from the me tab. Each test signs a fresh account in with Stub.meTab, opens a screen by tapping a
 * tile with Stub.tap, and acts on it. It then checks toasts, on-screen labels, and the account or
 * wallet records that the stub server keeps. Balances are read from the server's User objects. The
 * test that swaps a route handler puts it back in finally, because the server is shared by the
 * whole class.
 */
package com.taltevio.neaol;

import static com.taltevio.neaol.Stub.meTab;
import static com.taltevio.neaol.Stub.row;
import static com.taltevio.neaol.Stub.tap;
import static com.taltevio.neaol.Stub.text;
import static com.taltevio.neaol.Stub.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.User;

/** Coins, invites, withdrawal, titles, decorations, the lucky draw and membership, from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /**
     * index.wo is the static me-tab view that meTab has just shown.
     */
    private static View me() { return (View) index.wo; }

    /**
     * The window's decor view, the root from which text and row searches start.
     */
    private static View v(Activity a) { return a.getWindow().getDecorView(); }

    /**
     * Waits up to 15 s, since screens fill from the network, until the TextView with that id reads
     * exactly text.
     */
    private static boolean shows(Activity a, int id, String text) throws InterruptedException {
        return Stub.idleUntil(() -> text(v(a), id).equals(text), 15000);
    }

    @Test
    public void inviteCodeIsShownAndCopied() throws Exception {
        // savedLogin returns the server's user, whose invite code the screen must show; meTab then
        // saves the same login again.
        User u = Stub.savedLogin("jack", "secret1", true);
        meTab("jack", "secret1");
        yaoq y = tap(me(), R.id.xxbj15, yaoq.class);
        assertTrue(shows(y, R.id.wb4, u.invitecode));
        y.findViewById(R.id.wb5).performClick();
        toast("复制成功");
        ClipboardManager cb = (ClipboardManager) y.getSystemService(Context.CLIPBOARD_SERVICE);
        // contains is used instead of equals, so the copied text may hold more than the code.
        assertTrue(String.valueOf(cb.getPrimaryClip().getItemAt(0).getText()).contains(u.invitecode));
    }

    @Test
    public void bindingAnInviteCodeRewardsBothAndRefusesAnUnknownCode() throws Exception {
        // The inviter is added straight to the server with no login. leo is made by meTab, also
        // through account.add, so both start alike.
        User inviter = Stub.server.account.add("kate", "", "secret1");
        meTab("leo", "secret1");
        bdyqm b = tap(me(), R.id.xxbj30, bdyqm.class);
        ((EditText) b.findViewById(R.id.bjk1)).setText("000");
        b.findViewById(R.id.wb4).performClick();
        // An unknown code is refused before the real code is bound.
        toast("邀请码不存在");
        ((EditText) b.findViewById(R.id.bjk1)).setText(inviter.invitecode);
        b.findViewById(R.id.wb4).performClick();
        toast("绑定成功");
        assertEquals(30, inviter.money);
        // Both accounts must end at 30 coins, so the reward is equal for inviter and invitee.
        assertEquals(30, Stub.server.find("leo").money);
    }

    @Test
    public void coinLedgerShowsTheSignInReward() throws Exception {
        meTab("mia", "secret1");
        me().findViewById(R.id.kp1).performClick();
        toast("签到成功");
        coin c = tap(me(), R.id.xxbj22, coin.class);
        // wb4 shows the balance after the sign-in reward, and the ledger must hold a row for that
        // sign-in.
        assertTrue(shows(c, R.id.wb4, "15"));
        assertNotNull(row(v(c), R.id.v7lb1, "每日签到"));
    }

    @Test
    public void withdrawalNeedsAQrCodeAndEnoughCoinsAndStaysPending() throws Exception {
        // The balance is set directly on the server's user before login, so the wallet screen
        // opens showing 500.
        Stub.savedLogin("ned", "secret1", true).money = 500;
        meTab("ned", "secret1");
        wallet w = tap(me(), R.id.xxbj74, wallet.class);
        assertTrue(shows(w, R.id.wb2, "500"));
        ((EditText) w.findViewById(R.id.bjk1)).setText("1000");
        w.findViewById(R.id.wb7).performClick();
        // With no payment QR code uploaded, the missing code is reported before the balance is
        // checked.
        toast("请先上传收款码");
        w.findViewById(R.id.kp_w2).performClick();
        w.findViewById(R.id.kp_w4).performClick();
        // pickImage answers the picker, which the app opened after kp_w2 and kp_w4, with a small
        // PNG file.
        Stub.pickImage(w);
        toast("收款码已上传");
        w.findViewById(R.id.wb7).performClick();
        // The same 1000 is now refused on the balance of 500.
        toast("游贝不足");
        ((EditText) w.findViewById(R.id.bjk1)).setText("200");
        w.findViewById(R.id.wb7).performClick();
        toast("提现申请已提交");
        assertTrue(shows(w, R.id.wb3, "200"));
        // The 200 shows as pending in wb3, and the balance drops from 500 to 300.
        assertEquals("300", text(v(w), R.id.wb2));
        Map<String, Object> req = Stub.server.profile.wallet.withdrawals.get(0);
        // Channel and status are joined into one string, so a single assert checks the stored
        // request is wx with status 0.
        assertEquals("wx 0", req.get("channel") + " " + req.get("status"));
    }

    @Test
    public void aTitleUnlockedBySigningInIsWornOnTheProfile() throws Exception {
        meTab("olga", "secret1");
        me().findViewById(R.id.kp1).performClick();
        toast("签到成功");
        titles t = tap(me(), R.id.xxbj52, titles.class);
        row(v(t), R.id.v7lb1, "签到之王").performClick();
        // An unearned title is refused; the one earned by today's sign-in is worn, and the profile
        // screen must then show it.
        toast("该称号尚未解锁");
        row(v(t), R.id.v7lb1, "签到新星").performClick();
        toast("已佩戴");
        to_user p = tap(me(), R.id.tx4, to_user.class);
        assertTrue(shows(p, R.id.wb3, "签到新星"));
    }

    /** The frames that decor's list shows with that status (wb2), as it shows them now. */
    private static String frames(decor d, String status) {
        // Concatenates wb1 of each row currently laid out whose wb2 equals status. One worn frame
        // gives just its name, and none gives the empty string.
        android.view.ViewGroup list = d.findViewById(R.id.v7lb1);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.wb2).equals(status)) b.append(text(list.getChildAt(i), R.id.wb1));
        return b.toString();
    }

    /** After a tap, the list and the coin label as the server now has them: only worn is 佩戴中. */
    private static void reloaded(decor d, String worn, String coins) throws InterruptedException {
        // The list reloads from the server after each tap, so this waits until the worn frames and
        // the coin label match together.
        assertTrue(Stub.idleUntil(() -> frames(d, "佩戴中").equals(worn) && text(v(d), R.id.wb_coin).equals(coins), 15000));
    }

    @Test
    public void decorationsAreBoughtWornTakenOffAndRefusedWithTooFewCoins() throws Exception {
        meTab("pam", "secret1");
        decor d = tap(me(), R.id.xxbj24, decor.class);
        assertTrue(shows(d, R.id.wb_coin, "游贝 10"));
        row(v(d), R.id.v7lb1, "会员头像框").performClick();
        toast("会员专享");
        row(v(d), R.id.v7lb1, "金色头像框").performClick();
        // The balance falls from 10 to 2, so the gold frame costs 8. The server then records frame
        // id 2 as worn.
        assertEquals("已获得并佩戴，余额2游贝", toast("已获得并佩戴"));
        assertEquals("2", Stub.server.find("pam").decorWorn.get("frame"));
        reloaded(d, "金色头像框", "游贝 2");
        row(v(d), R.id.v7lb1, "金色头像框").performClick();
        toast("已取消佩戴");
        // A second tap on the worn frame takes it off, and the server drops the frame key.
        assertFalse(Stub.server.find("pam").decorWorn.containsKey("frame"));
        reloaded(d, "", "游贝 2");
        row(v(d), R.id.v7lb1, "金色头像框").performClick();
        toast("已佩戴");
        // Wearing an owned frame again costs nothing; the balance stays at 2.
        reloaded(d, "金色头像框", "游贝 2");
        row(v(d), R.id.v7lb1, "新手头像框").performClick();
        toast("已获得并佩戴");
        assertEquals("1", Stub.server.find("pam").decorWorn.get("frame"));
        // The beginner frame is got at no cost, with the balance still 2. It replaces the gold one
        // as the single worn frame, id 1.
        reloaded(d, "新手头像框", "游贝 2");
        d.findViewById(R.id.wb_t2).performClick();
        row(v(d), R.id.v7lb1, "星空背景").performClick();
        // wb_t2 switches tab; the background there costs more than the 2 coins left.
        toast("游贝不足");
    }

    @Test
    public void aDecorationGotButNotWornSaysSo() throws Exception {
        meTab("walt", "secret1");
        decor d = tap(me(), R.id.xxbj24, decor.class);
        // put returns the original setDecor handler for the finally block, and the replacement
        // answers every wear request with a 500 error.
        server.StubServer.Handler set = Stub.server.routes.put("setDecor", r -> server.StubServer.fail(500, "佩戴失败"));
        try {
            row(v(d), R.id.v7lb1, "新手头像框").performClick();
            // The purchase still goes through, so the toast reports the frame got but not worn,
            // and the balance is unchanged at 10.
            assertEquals("已获得，佩戴失败，余额10游贝", toast("已获得"));
        } finally {
            Stub.server.routes.put("setDecor", set);
        }
        assertTrue(Stub.server.find("walt").decorOwned.contains("1"));
        // The owned but unworn frame must appear under the owned status once the list reloads.
        assertTrue(Stub.idleUntil(() -> frames(d, "已拥有").equals("新手头像框"), 15000));
    }

    @Test
    public void luckyDrawCostsCoinsAndNamesThePrize() throws Exception {
        meTab("quin", "secret1");
        act a = tap(me(), R.id.xxbj54, act.class);
        assertTrue(shows(a, R.id.wb3, "每次消耗5游币，今日已抽0/3次"));
        a.findViewById(R.id.wb4).performClick();
        // substring(3) drops the three-character prefix of the toast, leaving the prize label,
        // which must match the first draw the server logged.
        String label = toast("抽中：").substring(3);
        assertEquals(label, Stub.server.profile.wallet.draws.get(0).get("label"));
        // A coin prize is parsed from its number. For example, a 20-coin label gives 10 − 5 + 20 =
        // 25 coins, while any other prize adds nothing to the 10 start.
        long prize = label.endsWith("游贝") ? Long.parseLong(label.replace("游贝", "")) : 0;
        assertEquals(10 - 5 + prize, Stub.server.find("quin").money);
    }

    @Test
    public void buyingAVipPlanOpensItsPayPageAndTheOrderStaysUnpaid() throws Exception {
        meTab("rex", "secret1");
        hy h = tap(me(), R.id.xdbj4, hy.class);
        row(v(h), R.id.v7lb1, "季度会员").findViewById(R.id.xxbj2).performClick();
        toast("已选择");
        h.findViewById(R.id.xdbj5).performClick();
        // xdbj5 is expected to choose the payment type, which the order records as alipay; wb14
        // opens the pay page in the browser screen.
        assertNotNull(tap(h, R.id.wb14, llq.class));
        Map<String, Object> order = lastOrder();
        assertEquals("季度会员 alipay false", order.get("plan_name") + " " + order.get("paytype") + " " + order.get("paid"));
        // The pay page link must end with the number of the newest order the server stored.
        assertTrue(main.browser.endsWith("order_no=" + order.get("order_no")));
        // The order stays unpaid, so the user must not have become VIP.
        assertFalse(Stub.server.find("rex").vip);
    }

    private static Map<String, Object> lastOrder() {
        java.util.List<Map<String, Object>> all = Stub.server.profile.wallet.orders;
        // The newest order is at the end of the list; get throws if there are no orders.
        return all.get(all.size() - 1);
    }

    @Test
    public void vipOrderHistoryShowsEachOrdersState() throws Exception {
        meTab("sue", "secret1");
        hy h = tap(me(), R.id.xdbj4, hy.class);
        assertTrue(shows(h, R.id.wb16, "未开通"));
        // The buy tap waits until hy.shop_id is set from the server.
        Stub.idleUntil(() -> hy.shop_id != null, 15000);
        tap(h, R.id.wb14, llq.class);
        lastOrder().put("paid", true); // a test may set an order paid
        // The first order is now marked paid, and a second tap is expected to make another one
        // left unpaid, so the history should hold one row of each state.
        h.findViewById(R.id.wb14).performClick();
        viporders o = tap(h, R.id.wb2, viporders.class);
        assertNotNull(row(v(o), R.id.v7lb1, "已支付"));
        assertNotNull(row(v(o), R.id.v7lb1, "待支付"));
    }

    @Test
    public void aCardKeyIsRefused() throws Exception {
        meTab("tom", "secret1");
        hy h = tap(me(), R.id.xdbj4, hy.class);
        cardkey c = tap(h, R.id.wb_card, cardkey.class);
        c.findViewById(R.id.wb4).performClick();
        // An empty key is refused before any key is sent.
        toast("请输入卡密");
        ((EditText) c.findViewById(R.id.bjk1)).setText("ABCD-EFGH-1234");
        c.findViewById(R.id.wb4).performClick();
        toast("卡密无效");
        // After an invalid key, the screen must stay open and the user must still lack VIP.
        assertFalse(c.isFinishing() || Stub.server.find("tom").vip);
    }
}
