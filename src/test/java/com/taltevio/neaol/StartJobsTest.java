/*
 * Checks what the launcher activity main does at start: rejected saved logins, the splash ad's
 * countdown, button drawing, skip and link, the one-time guide, visit counting and start media,
 * the security switches fetched from the server, and night mode. Each test prepares state through
 * Stub and its server, then builds main or waits for a given activity with Stub.startUntil.
 * Results that arrive later are awaited with Stub.idleUntil and Stub.started, each with a timeout.
 * App statics survive from test to test, so fresh resets them by reflection, and tests that edit
 * shared server data restore it in finally.
 */
package com.taltevio.neaol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the launcher `main` does at the start besides reaching a screen (that is StartUpTest's). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    /**
     * Waits up to 10 s until the latest toast equals the text. Only the latest toast is compared,
     * so a match that a later toast replaced is missed. On failure the message shows the last
     * toast seen.
     */
    private static void toast(String text) throws Exception {
        assertTrue("toast " + text + ", got " + ShadowToast.getTextOfLatestToast(),
                Stub.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** A static as a new process has it (Robolectric keeps the app's statics from test to test). */
    private static void fresh(Class<?> c, String field, Object value) throws Exception {
        // getDeclaredField finds private fields, but only those declared on c itself, not on its
        // superclasses. A null target works because the field is static.
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void aSavedLoginWithAChangedPasswordIsToldAndSentToLogin() throws Exception {
        Stub.savedLogin("dora", "old", true);
        // Changing the password on the server makes the saved login stale.
        Stub.server.find("dora").setPassword("new");
        Robolectric.buildActivity(main.class).setup();
        toast("密码错误");
        assertEquals(login.class.getName(), Stub.started(10000).getComponent().getClassName());
    }

    @Test
    public void aBannedAccountIsToldAndStaysOnTheSplash() throws Exception {
        Stub.savedLogin("banned", "123456", true);
        Activity splash = Robolectric.buildActivity(main.class).setup().get();
        toast("账号已被封禁");
        // Null here means no activity was started within 2 s. The splash is still open.
        assertNull(Stub.started(2000));
        assertFalse(splash.isFinishing());
    }

    /** The splash ad (data.json: an image, 3 s) with a saved login. */
    private static main splash() throws Exception {
        Stub.savedLogin("eve", "evepw", true);
        main m = Robolectric.buildActivity(main.class).setup().get();
        TextView skip = m.findViewById(R.id.wb3);
        // The regex needs a digit after the label, so the layout's bare label does not match. The
        // wait ends only once the countdown has written its first number.
        assertTrue(Stub.idleUntil(() -> skip.getText().toString().matches("跳过\\d.*"), 30000)); // counting (the layout says 跳过)
        return m;
    }

    @Test
    public void theSplashAdCountsDownToTheHomeScreen() throws Exception {
        Stub.server.map("splash").put("btn", "马上体验新版");
        main m = splash();
        SpreadEffectView button = adButton(m);
        assertTrue(button.isShown() && button.getHeight() > 0);
        StringBuilder drawn = new StringBuilder();
        // This canvas records each drawText call instead of painting, so drawn holds every text
        // the button drew, in order.
        button.draw(new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) { drawn.append(text); }
        });
        assertEquals("马上体验新版", drawn.toString());
        TextView skip = m.findViewById(R.id.wb3);
        // The countdown must reach 1. Home must then open within 5 s, and main must finish within
        // 2 s.
        assertTrue(Stub.idleUntil(() -> skip.getText().toString().equals("跳过1"), 5000));
        assertEquals(index.class.getName(), Stub.started(5000).getComponent().getClassName());
        assertTrue(Stub.idleUntil(m::isFinishing, 2000));
    }

    private static SpreadEffectView adButton(main m) {
        ViewGroup ad = m.findViewById(R.id.xdbj1);
        SpreadEffectView button = null;
        // If there are several such children the last one wins. The result is null when there is
        // none.
        for (int i = 0; i < ad.getChildCount(); i++) if (ad.getChildAt(i) instanceof SpreadEffectView) button = (SpreadEffectView) ad.getChildAt(i);
        return button;
    }

    /** The rounded rectangles the ad button draws: its spreads, then the button itself. */
    private static List<RectF> drawn(SpreadEffectView button) {
        List<RectF> rects = new ArrayList<>();
        // A 1×1 bitmap is enough because only the rectangles passed in are recorded. Each is
        // copied so that later changes to the passed object do not alter the list.
        button.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override public void drawRoundRect(RectF r, float rx, float ry, Paint paint) { rects.add(new RectF(r)); }
        });
        return rects;
    }

    @Test
    public void theSplashAdButtonSpreadsJustAroundItself() throws Exception {
        main m = splash();
        SpreadEffectView button = adButton(m);
        ViewGroup ad = (ViewGroup) button.getParent();
        int at = ad.indexOfChild(button);
        // Removing and re-adding the button detaches and reattaches it. The two layouts then
        // change its height by one and back, and three centre taps start spreads.
        ad.removeView(button);
        ad.addView(button, at);
        button.layout(button.getLeft(), button.getTop(), button.getRight(), button.getBottom() + 1); // resized twice
        button.layout(button.getLeft(), button.getTop(), button.getRight(), button.getBottom() - 1);
        for (int i = 0; i < 3; i++) button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, button.getWidth() / 2f, button.getHeight() / 2f, 0));
        float[] widest = {0};
        // The lambda always returns false, so idleUntil runs the full 1500 ms. Each step records
        // the largest ratio of any spread's width to the last rectangle's width, which is the
        // button.
        Stub.idleUntil(() -> {
            List<RectF> r = drawn(button);
            for (RectF spread : r.subList(0, r.size() - 1)) widest[0] = Math.max(widest[0], spread.width() / r.get(r.size() - 1).width());
            return false;
        }, 1500);
        // Spreads must be wider than the button, but by at most 1 %. A 200 px button allows
        // spreads up to 202 px.
        assertTrue("spread " + widest[0], widest[0] > 1 && widest[0] <= 1.01f);
        assertEquals(2, drawn(button).size()); // one pulse and the button: the taps' spreads have ended
    }

    @Test
    public void skippingTheSplashAdOpensTheHomeScreenAtOnce() throws Exception {
        main m = splash();
        m.findViewById(R.id.wb3).performClick();
        assertEquals(index.class.getName(), Stub.started(500).getComponent().getClassName());
        // No second start within 4 s, so the countdown does not open home again after the skip.
        assertNull(Stub.started(4000));
    }

    @Test
    public void aKeyOtherThanBackLeavesTheSplashAdCounting() throws Exception {
        main m = splash();
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(index.class.getName(), Stub.started(5000).getComponent().getClassName());
    }

    @Test
    public void aSplashAdWithADecimalOrNoSkipStillCountsDown() throws Exception {
        Map<String, Object> ad = Stub.server.map("splash");
        try {
            // The finally block restores "3" because the splash map is shared by later tests in
            // this class. A skip of "1.5" must still reach home within 3 s. With no skip the label
            // starts at 5.
            ad.put("skip", "1.5");
            splash();
            assertEquals(index.class.getName(), Stub.started(3000).getComponent().getClassName());
            ad.remove("skip");
            assertEquals("跳过5", ((TextView) splash().findViewById(R.id.wb3)).getText().toString());
            assertEquals(index.class.getName(), Stub.started(7000).getComponent().getClassName());
        } finally {
            ad.put("skip", "3");
        }
    }

    @Test
    public void aFailedSplashAdRequestStillOpensTheHomeScreen() throws Exception {
        // put returns the previous handler, which finally puts back. Meanwhile the splash request
        // fails with status 500.
        server.StubServer.Handler ad = Stub.server.routes.put("getSplash", r -> server.StubServer.fail(500, "广告服务出错"));
        try {
            Stub.savedLogin("gus", "guspw", true);
            Robolectric.buildActivity(main.class).setup();
            assertEquals(index.class.getName(), Stub.started(10000).getComponent().getClassName());
        } finally {
            Stub.server.routes.put("getSplash", ad);
        }
    }

    @Test
    public void tappingTheSplashAdOpensItsLinkInTheBrowser() throws Exception {
        main m = splash();
        m.findViewById(R.id.tx3).performClick();
        Activity browser = Stub.open(Stub.started(500));
        WebView web = browser.findViewById(R.id.llq1);
        assertEquals("https://api.example/ad/splash.html", shadowOf(web).getLastLoadedUrl());

        // The first call returns false, leaving the WebView to load the link itself. The client is
        // then read again, so the next checks run on whichever client is set by that time.
        WebViewClient first = shadowOf(web).getWebViewClient();
        assertFalse(first.shouldOverrideUrlLoading(web, "https://api.example/agreement/sqgf.html"));
        WebViewClient links = shadowOf(web).getWebViewClient();
        // Returning true with the URL now recorded as last loaded shows the client loads such
        // links itself.
        assertTrue(links.shouldOverrideUrlLoading(web, "https://api.example/agreement/yhxi.html"));
        assertEquals("https://api.example/agreement/yhxi.html", shadowOf(web).getLastLoadedUrl());
        // A scheme that no installed app handles must give a toast rather than a start.
        assertTrue(links.shouldOverrideUrlLoading(web, "mqqapi://card/show_pslcard?uin=1"));
        toast("未找到可打开此链接的应用");
    }

    @Test
    public void theGuideIsSeenOnceAndLeadsHome() throws Exception {
        Stub.savedLogin("finn", "finnpw", false);
        guide g = Stub.startUntil(guide.class, 20000);
        assertNotNull(g);
        g.findViewById(R.id.wb1).performClick();
        assertEquals(index.class.getName(), Stub.started(2000).getComponent().getClassName());
        // guide.txt in the files directory records that the guide was seen.
        assertTrue(new File(g.getFilesDir(), "guide.txt").exists());
        assertTrue(g.isFinishing());
    }

    @Test
    public void theStartCountsAVisitAndPlaysTheStartMedia() throws Exception {
        String link = (String) Stub.server.data.get("time_link");
        // Registers a 1000 ms media for the server's time_link so the shadow player can prepare
        // it. The create listener collects each player's shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        // Snapshot of the server's visit counter. Exactly one more visit is expected after the
        // start.
        long views = Stub.server.start.views.get();
        splash();
        assertTrue(Stub.idleUntil(() -> Stub.server.start.views.get() == views + 1 && !players.isEmpty(), 10000));
        assertEquals(DataSource.toDataSource(link), players.get(0).getDataSource());
        assertTrue(Stub.idleUntil(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED, 5000));
    }

    @Test
    public void theGuardTakesItsSwitchesFromTheServerAndFlagsNothing() throws Exception {
        // Puts SecCheck back to a new-process state: no handler, no last fetch, all five switches
        // on, a 5 s watch period and no reason recorded.
        fresh(SecCheck.class, "handler", null);
        fresh(SecCheck.class, "lastFetch", 0L);
        for (String check : new String[]{"CHECK_ROOT", "CHECK_HOOK", "CHECK_EMULATOR", "CHECK_PROXY", "CHECK_VPN"}) fresh(SecCheck.class, check, true);
        SecCheck.WATCH_MS = 5000;
        SecCheck.lastReason = "";
        main m = Robolectric.buildActivity(main.class).setup().get();
        File cache = new File(m.getFilesDir(), "nc_sec.cfg");
        // Waits until the config cache is written and the server's values have turned the VPN
        // switch off.
        assertTrue(Stub.idleUntil(() -> cache.length() > 0 && !SecCheck.CHECK_VPN, 10000));
        assertEquals("vpn=0\nproxy=0\nemu=0\nroot=0\nhook=0\ndbg=0\nwatch=0\nsign=\n", new String(Files.readAllBytes(cache.toPath()), "UTF-8"));
        assertFalse(SecCheck.CHECK_ROOT || SecCheck.CHECK_HOOK || SecCheck.CHECK_EMULATOR || SecCheck.CHECK_PROXY || SecCheck.CHECK_DEBUG);
        // Idling the full 6 s passes the 5 s WATCH_MS, so the first guard round has run. An empty
        // lastReason means it flagged nothing.
        Stub.idleUntil(() -> false, 6000); // past the first guard round
        assertEquals("", SecCheck.lastReason);
    }

    @Test
    @Config(qualifiers = "night")
    public void atNightTheScreensTurnDark() throws Exception {
        // Resetting inited makes NightMode set itself up again under the night qualifier.
        fresh(NightMode.class, "inited", false);
        login l = Stub.startUntil(login.class, 20000);
        assertNotNull(l);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        ViewGroup content = l.findViewById(android.R.id.content);
        // The failure message is built only if the wait fails. It shows the page colour in hex.
        assertTrue(Stub.idleUntil(() -> dark(content.getChildAt(0)), 5000) ? "" : "page " + Integer.toHexString(((ColorDrawable) content.getChildAt(0).getBackground()).getColor()), dark(content.getChildAt(0))); // light grey by day
    }

    @Test
    @Config(qualifiers = "night")
    public void backInDayTheHomeScreenIsAsByDay() throws Exception {
        fresh(NightMode.class, "inited", false);
        Stub.savedLogin("eve", "evepw", true);
        index home = Stub.startUntil(index.class, 30000);
        ViewGroup page = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(Stub.idleUntil(() -> dark(page), 5000)); // no background by day
        RuntimeEnvironment.setQualifiers("notnight");
        // a layout past the listener's 400 ms pause applies day mode
        assertTrue(Stub.idleUntil(() -> { page.requestLayout(); return page.getBackground() == null; }, 5000));
        List<String> wrong = new ArrayList<>();
        stillNight(page, wrong);
        assertEquals("[]", wrong.toString());
    }

    /** The views under v that keep a night background or show their text in no colour. */
    private static void stillNight(View v, List<String> wrong) {
        // A view is flagged if it has a dark background, or if it is a TextView with text whose
        // colour has alpha 0 (>>> 24 gives the alpha byte, so 0x00FFFFFF gives 0).
        if (dark(v) || v instanceof TextView && ((TextView) v).getCurrentTextColor() >>> 24 == 0 && ((TextView) v).length() > 0) wrong.add(v + " " + (v instanceof TextView ? ((TextView) v).getText() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) stillNight(((ViewGroup) v).getChildAt(i), wrong);
    }

    private static boolean dark(android.view.View v) {
        // Only these two exact colours count as dark. Any other colour, or a drawable that is not
        // a ColorDrawable, does not.
        return v.getBackground() instanceof ColorDrawable && java.util.Arrays.asList(0xFF1B1E24, 0xFF262A31).contains(((ColorDrawable) v.getBackground()).getColor());
    }
}
