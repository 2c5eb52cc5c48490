/*
 * Drives the app's account screens under Robolectric against the stub server, which is started
 * once for the class. Each test reaches a screen by clicking real views, then checks the outcome
 * in four places: the latest toast, the login.txt file the app writes, the stub server's account
 * records, and the next activity the app started. The @Before and @After methods reset login's
 * static agreement and countdown so one test's state cannot leak into the next; the resend test
 * calls them by hand between its loop passes.
 */
package com.taltevio.neaol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The account jobs, from the launcher through the login screen's sheets, and the settings' account entries. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One stub server serves every test of the class and is stopped after the last.
     */
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /** A new process: the agreement not yet ticked (login keeps it in a static). */
    @Before
    public void freshProcess() { login.agreed = null; }

    /** Lets a running code countdown run out (login keeps it in statics), as a minute passing would. */
    @After
    public void countdownEnds() throws Exception {
        login.countdown = 0;
        // Waits until login.yzm has been cleared, so no countdown from this test is still running
        // when the next one opens the login screen.
        until(() -> login.yzm == null);
    }

    private static login loginScreen() throws Exception {
        // Fails the test if the login screen isn't up within 20 seconds.
        login l = Stub.startUntil(login.class, 20000);
        assertNotNull(l);
        return l;
    }

    /** Types the account, ticks the agreement and taps "登录 / 注册". */
    private static void submit(login l, String account) {
        ((TextView) l.findViewById(R.id.bjk1)).setText(account);
        l.findViewById(R.id.tx3).performClick();
        // tx3 is tapped first, since agreed starts null and xxbj7 would otherwise open the
        // agreement sheet instead of submitting.
        l.findViewById(R.id.xxbj7).performClick();
    }

    /** The next sheet the app shows after the one given. */
    private static Dialog sheetAfter(Dialog before) throws Exception {
        // The check is by identity against the dialog shown before, so a sheet still showing from
        // earlier does not count; after 10 seconds the assertion fails.
        assertTrue(Stub.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog sheet, int id, String text) { ((TextView) sheet.findViewById(id)).setText(text); }

    /** Holds now or after idling: the home screen's blurred bar makes each frame slow, so taps that act at once are not idled after. */
    private static boolean until(BooleanSupplier done) throws Exception { return done.getAsBoolean() || Stub.idleUntil(done, 10000); }

    private static void toast(String text) throws Exception {
        // The message carries the toast actually shown, to tell a wrong text from no toast.
        assertTrue("toast " + text + ", got " + ShadowToast.getTextOfLatestToast(), until(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static Intent started(Class<?> screen) throws Exception {
        Intent[] i = new Intent[1];
        // getNextStartedActivity takes each intent off the queue, so intents for other screens
        // started meanwhile are passed over and lost; the array lets the lambda hand the match
        // back.
        assertTrue(screen.getName(), until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && screen.getName().equals(i[0].getComponent().getClassName())));
        return i[0];
    }

    private static Activity next(Class<?> screen) throws Exception { return Stub.open(started(screen)); }

    private static String savedLogin() { return readFile("login.txt"); }

    private static String readFile(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Returns null when the file does not exist, which the tests read as nothing saved.
        try { return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8") : null; } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** A code sheet for the e-mail; the code is the one the server "mailed". */
    private static Dialog codeSheet(login l, String email) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        submit(l, email);
        Dialog sheet = sheetAfter(before);
        // The code sheet's wb2 names the address, showing the sheet belongs to this e-mail.
        assertEquals("已发送至" + email, ((TextView) sheet.findViewById(R.id.wb2)).getText().toString());
        return sheet;
    }

    /** Types the code and then the password, each confirmed with wb4. */
    private static void register(Dialog codeSheet, String code, String password) throws Exception {
        type(codeSheet, R.id.yanzm, code);
        Dialog before = ShadowDialog.getLatestDialog();
        codeSheet.findViewById(R.id.wb4).performClick();
        // The password sheet is a second dialog, opened by the code sheet's wb4.
        Dialog pw = sheetAfter(before);
        type(pw, R.id.yanzm, password);
        pw.findViewById(R.id.wb4).performClick();
    }

    @Test
    public void theAgreementMustBeAcceptedAndItsPagesOpen() throws Exception {
        login l = loginScreen();
        Dialog before = ShadowDialog.getLatestDialog();
        // Tapping xxbj7 before the agreement is ticked opens the agreement sheet; its own xxbj7
        // accepts, setting login.agreed and closing the sheet.
        l.findViewById(R.id.xxbj7).performClick();
        Dialog agreement = sheetAfter(before);
        agreement.findViewById(R.id.xxbj7).performClick();
        assertEquals("yes", login.agreed);
        assertFalse(agreement.isShowing());

        l.findViewById(R.id.wb4).performClick();
        Activity pages = next(yonghuxieyi.class);
        pages.findViewById(R.id.wb3).performClick();
        WebView web = next(llq.class).findViewById(R.id.llq1);
        // wb3 and wb5 each start llq, whose WebView loads the agreement page or the privacy page.
        assertEquals("https://api.example/agreement/yhxi.html", shadowOf(web).getLastLoadedUrl());
        pages.findViewById(R.id.wb5).performClick();
        web = next(llq.class).findViewById(R.id.llq1);
        assertEquals("https://api.example/agreement/ysxi.html", shadowOf(web).getLastLoadedUrl());
        // The page's first link an app scheme: the app chooser is asked (no app takes it here), the page doesn't load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertEquals("未找到可打开此链接的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExistingAccountLogsInWithItsPassword() throws Exception {
        Stub.server.account.add("carol", "carol@example.com", "carolpw");
        login l = loginScreen();
        Dialog before = ShadowDialog.getLatestDialog();
        submit(l, "carol");
        Dialog pw = sheetAfter(before);
        assertEquals("登录账号carol", ((TextView) pw.findViewById(R.id.wb2)).getText().toString());
        type(pw, R.id.yanzm, "wrong");
        pw.findViewById(R.id.wb4).performClick();
        toast("密码错误");
        // A wrong password leaves login.txt unwritten.
        assertEquals(null, savedLogin());

        type(pw, R.id.yanzm, "carolpw");
        pw.findViewById(R.id.wb4).performClick();
        toast("登录成功");
        // The saved line wraps the name in 'user' and the password in 'password', with a space
        // between; the server's token for the account also becomes main.token.
        assertEquals("usercaroluser passwordcarolpwpassword", savedLogin());
        assertEquals(Stub.server.find("carol").token, main.token);
        started(guide.class);
    }

    @Test
    public void anEmptyAccountIsRefused() throws Exception {
        login l = loginScreen();
        submit(l, "");
        // The server's refusal reaches the toast with its code and message.
        toast("code=400 msg=请输入账号");
    }

    @Test
    public void anEmailRegistersWithTheMailedCode() throws Exception {
        login l = loginScreen();
        Dialog sheet = codeSheet(l, "erin@example.com");
        String code = Stub.server.account.regCodes.get("erin@example.com");
        // Appending a digit gives a code the server did not send; the refused try creates no
        // account, and the code sheet is then used again with the right code.
        register(sheet, code + "9", "erinpw");
        toast("验证码错误");
        assertEquals(null, Stub.server.find("erin@example.com"));

        register(sheet, code, "erinpw");
        toast("登录成功");
        assertTrue(Stub.server.find("erin@example.com").checkPassword("erinpw"));
        assertEquals("usererin@example.comuser passworderinpwpassword", savedLogin());
        started(guide.class);
    }

    @Test
    public void registeringATakenNameIsRefused() throws Exception {
        Stub.server.account.add("12345", "", "other");
        login l = loginScreen();
        Dialog sheet = codeSheet(l, "12345@qq.com");
        // The address registers under the part before '@', which is already taken, so the first
        // account's password is left as it was and nothing is saved.
        register(sheet, Stub.server.account.regCodes.get("12345@qq.com"), "mine");
        toast("账号已存在");
        assertTrue(Stub.server.find("12345").checkPassword("other"));
        assertEquals(null, savedLogin());
    }

    @Test
    public void aPlainNameRegistersWithoutACode() throws Exception {
        login l = loginScreen();
        Dialog before = ShadowDialog.getLatestDialog();
        submit(l, "frank");
        Dialog pw = sheetAfter(before);
        // A name without '@' skips the code sheet and goes straight to a password sheet.
        assertEquals("设置账号:frank", ((TextView) pw.findViewById(R.id.wb2)).getText().toString());
        type(pw, R.id.yanzm, "frankpw");
        pw.findViewById(R.id.wb4).performClick();
        toast("注册成功");
        assertTrue(Stub.server.find("frank").checkPassword("frankpw"));
        assertEquals("userfrankuser passwordfrankpwpassword", savedLogin());
        started(guide.class);
    }

    @Test
    public void theCodeIsResentOnceWhenTheCountdownHasEndedAndRegistersTheAddress() throws Exception {
        login l = loginScreen();
        // The same flow runs for both addresses; afterwards the second is looked up on the server
        // by the part before '@', the first by the whole address.
        for (String email : new String[]{"gina@example.com", "34567@qq.com"}) {
            Dialog sheet = codeSheet(l, email);
            String first = Stub.server.account.regCodes.get(email);
            TextView timer = sheet.findViewById(R.id.wb3);
            timer.performClick();
            // Tapping wb3 while the countdown runs only toasts.
            toast("一分钟只能发送一次");

            login.countdown = 0; // the minute passes
            assertTrue(Stub.idleUntil(() -> "重新发送".equals(timer.getText().toString()), 5000));
            long sent = sends();
            timer.performClick();
            Dialog again = sheetAfter(sheet);
            long shown = System.currentTimeMillis();
            assertEquals("已发送至" + email, ((TextView) again.findViewById(R.id.wb2)).getText().toString());
            String code = Stub.server.account.regCodes.get(email);
            assertNotEquals(first, code);
            // Idles a fixed 2 seconds so a second send, if any, would show up in the count.
            Stub.idleUntil(() -> false, 2000);
            assertEquals(sent + 1, sends());
            int left = Integer.parseInt(((TextView) again.findViewById(R.id.wb3)).getText().toString());
            // The countdown restarts at 60 and drops one per second: after 3 seconds, left must be
            // at least 56.
            assertTrue("one second a second, " + left, 60 - left <= (System.currentTimeMillis() - shown) / 1000 + 1);
            assertTrue(again.isShowing() && ShadowDialog.getLatestDialog() == again);

            // The code from before the resend is refused; only the new one registers.
            register(again, first, "pw");
            toast("验证码错误");
            register(again, code, "pw");
            toast("登录成功");
            assertEquals(email, Stub.server.find(email.replace("@qq.com", "")).email);
            countdownEnds();
            // The teardown and setup are called by hand so the second address starts like a new
            // test.
            freshProcess(); // submit ticks the agreement again
        }
    }

    @Test
    public void aResendForAnAddressRegisteredMeanwhileLeavesTheLoginScreenOpen() throws Exception {
        login l = loginScreen();
        Dialog sheet = codeSheet(l, "jill@example.com");
        // The account for this address is created on the server after the code sheet opened,
        // before the resend.
        Stub.server.account.add("jill", "jill@example.com", "jillpw");
        login.countdown = 0; // the minute passes
        TextView timer = sheet.findViewById(R.id.wb3);
        assertTrue(Stub.idleUntil(() -> "重新发送".equals(timer.getText().toString()), 5000));
        timer.performClick();
        sheetAfter(sheet);
        // Idles a fixed second so any reaction to the resend has run before the check.
        Stub.idleUntil(() -> false, 1000);
        assertFalse(l.isFinishing());
    }

    /**
     * Counts the server log lines naming sendRegcode.
     */
    private static long sends() { return Stub.server.log.stream().filter(s -> s.contains("sendRegcode")).count(); }

    @Test
    public void aPasswordResetCodeIsRequestedForTheName() throws Exception {
        Stub.server.account.add("hank", "hank@example.com", "hankpw");
        login l = loginScreen();
        l.findViewById(R.id.wb9).performClick();
        Activity reset = next(zhmm.class);
        ((TextView) reset.findViewById(R.id.bjk1)).setText("hank");
        reset.findViewById(R.id.kp2).performClick();
        // The server records a reset code for the name; an unknown name gets 账号不存在 instead.
        assertTrue(Stub.idleUntil(() -> Stub.server.account.resetCodes.containsKey("hank"), 10000));
        toast("验证码已发送至邮箱");
        ((TextView) reset.findViewById(R.id.bjk1)).setText("nobody");
        reset.findViewById(R.id.kp2).performClick();
        toast("账号不存在");
    }

    /** From the home screen's "me" page to the settings. */
    private static Activity settings() throws Exception {
        // Saves a login for ivy before the home screen starts; xxbj5 then switches to the 'me'
        // page, whose xxbj17 starts the settings.
        Stub.savedLogin("ivy", "ivypw", true);
        index home = Stub.startUntil(index.class, 30000);
        assertNotNull(home);
        home.findViewById(R.id.xxbj5).performClick();
        ((View) index.wo).findViewById(R.id.xxbj17).performClick();
        return Robolectric.buildActivity(shezhi.class, started(shezhi.class)).create().get(); // not shown: no frame of the home screen below
    }

    @Test
    public void loggingOutForgetsTheLoginAndRestarts() throws Exception {
        Activity s = settings();
        s.findViewById(R.id.wb14).performClick();
        toast("退出成功");
        assertEquals(null, savedLogin());
        // Logging out deletes login.txt, kills the process and starts main again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        started(main.class);
    }

    @Test
    public void theSettingsTellHowToReachSupport() throws Exception {
        Activity s = settings();
        s.findViewById(R.id.xxbj6).performClick();
        toast("暂未开通邮箱找回，请联系客服帮你重置密码\n官方群：123456789\n邮箱：support@mail.example");
        s.findViewById(R.id.xxbj16).performClick();
        toast("客服官方群：123456789\n邮箱：support@mail.example");
    }
}
