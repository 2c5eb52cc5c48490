package com.taltevio.neaol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import java.nio.file.Paths;
import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.Json;
import server.StubServer;

/**
 * Test helper: the backend stand-in (stubs/server) in-process on 127.0.0.1:443, reached through the
 * surefire settings (hosts file, trust store) that MakeStubNet makes; and idling the main looper in
 * step with real time, so the app's worker threads (network, gj.zt sleeps) get to run.
 * Start it in @BeforeClass and stop it in @AfterClass: each test class has its own sandbox.
 */
public final class Stub {
    public static StubServer server;

    private Stub() {}

    public static StubServer start() throws Exception {
        stop();
        server = StubServer.start(Paths.get(System.getProperty("stub.net.dir", "target/stub-net")),
                Paths.get(System.getProperty("stub.server.dir", "stubs/server")), tls());
        return server;
    }

    public static void stop() {
        if (server != null) server.close();
        server = null;
    }

    /**
     * Conscrypt, as the client uses it under Robolectric: the JDK's own TLS would break at its first
     * handshake once Robolectric puts Conscrypt first.
     */
    private static Provider tls() {
        Provider p = Security.getProvider("Conscrypt");
        if (p != null) return p;
        try {
            return (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * An account on the stand-in, saved as the app's login ($login.txt) the way a finished login leaves it;
     * with guideSeen the first-run guide counts as done ($guide.txt).
     */
    public static server.User savedLogin(String name, String password, boolean guideSeen) throws IOException {
        server.User u = server.find(name) != null ? server.find(name) : server.account.add(name, "", password);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        write(new File(files, "login.txt"), "user" + name + "user password" + password + "password");
        if (guideSeen) write(new File(files, "guide.txt"), "1");
        return u;
    }

    private static void write(File f, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(text.getBytes(StandardCharsets.UTF_8)); }
    }

    /**
     * Starts the launcher `main` and follows the screens the app opens by itself, as a person sees them,
     * until a screen of class target is up; null if none comes within timeoutMs.
     */
    public static <T extends Activity> T startUntil(Class<T> target, long timeoutMs) throws Exception {
        Activity a = Robolectric.buildActivity(main.class).setup().get();
        long end = System.currentTimeMillis() + timeoutMs;
        while (!target.isInstance(a)) {
            Intent next = started(end - System.currentTimeMillis());
            if (next == null) return null;
            a = open(next);
        }
        return target.cast(a);
    }

    /** Opens the screen an intent of the app names, as Android would (its window then has focus); null for another app's intent. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) return null;
        org.robolectric.android.controller.ActivityController<? extends Activity> c =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        return c.get().getWindow().getDecorView().isAttachedToWindow() ? c.windowFocusChanged(true).get() : c.get();
    }

    /** Runs the main looper, its clock moving with real time, until done holds; false after timeoutMs. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /** Logs in as a new account (or the data file's, by its password), starts the app and shows the "me" tab; the home screen. */
    public static index meTab(String name, String password) throws Exception {
        savedLogin(name, password, true);
        // Frames only as the clock moves, 100 ms apart: the home screen's looping animation would else keep one
        // idle drawing frames for ever, each one three times (its two BlurViews).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        index home = startUntil(index.class, 30000);
        home.findViewById(R.id.xxbj5).performClick();
        idleUntil(() -> !text((android.view.View) index.wo, R.id.wb13).isEmpty(), 15000);
        return home;
    }

    /** Taps the view of a screen, page or row, and opens the screen of class next that the app starts (null if none within 15 s). */
    public static <T extends Activity> T tap(android.view.View root, int id, Class<T> next) throws Exception {
        root.findViewById(id).performClick();
        Intent i = startedOf(next, 15000);
        return i == null ? null : next.cast(open(i));
    }

    /** The first intent the app starts within timeoutMs that opens a screen of class c, passing over the others; null if none. */
    public static Intent startedOf(Class<?> c, long timeoutMs) throws InterruptedException {
        Intent[] i = new Intent[1];
        Application app = RuntimeEnvironment.getApplication();
        return idleUntil(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null && i[0].getComponent() != null
                && i[0].getComponent().getClassName().equals(c.getName()), timeoutMs) ? i[0] : null;
    }

    public static <T extends Activity> T tap(Activity a, int id, Class<T> next) throws Exception {
        return tap(a.getWindow().getDecorView(), id, next);
    }

    /** The text of a TextView under root, "" when it has none. */
    public static String text(android.view.View root, int id) {
        return String.valueOf(((android.widget.TextView) root.findViewById(id)).getText());
    }

    /** Waits up to 15 s for a toast whose text contains part, and fails without one; the toast's text. */
    public static String toast(String part) throws InterruptedException {
        idleUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains(part), 15000);
        String last = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        if (!last.contains(part)) throw new AssertionError("toast " + part + ", got " + last);
        return last;
    }

    /** Waits up to 15 s for the row of a list (RecyclerView id under root) that shows text; null if none. */
    public static android.view.View row(android.view.View root, int list, String text) throws InterruptedException {
        android.view.ViewGroup rv = root.findViewById(list);
        android.view.View[] found = new android.view.View[1];
        idleUntil(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                java.util.ArrayList<android.view.View> hits = new java.util.ArrayList<>();
                rv.getChildAt(i).findViewsWithText(hits, text, android.view.View.FIND_VIEWS_WITH_TEXT);
                if (!hits.isEmpty()) return (found[0] = rv.getChildAt(i)) != null;
            }
            return false;
        }, 15000);
        return found[0];
    }

    /** Picks a small PNG in the system picker that the app opened from activity a. */
    public static void pickImage(Activity a) throws IOException {
        File f = new File(a.getCacheDir(), "pick.png");
        write(f, "\u0089PNG\r\n");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
    }

    /** The next screen or other intent the app starts within timeoutMs; null if none. */
    public static Intent started(long timeoutMs) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** The next intent the app starts within 15 s, asserted to open a screen of class c. */
    public static Intent started(Class<?> c) throws InterruptedException {
        Intent i = started(15000);
        org.junit.Assert.assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits up to 30 s for a toast that reads text exactly; false if none comes. */
    public static boolean toasted(String text) throws InterruptedException {
        return idleUntil(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 30000);
    }

    /** The view under root that shows exactly that text, within timeoutMs (a list's rows come from the network); null if none. */
    public static View find(View root, String text, long timeoutMs) throws InterruptedException {
        View[] found = new View[1];
        idleUntil(() -> (found[0] = first(root, t -> text.contentEquals(t.getText()))) != null, timeoutMs);
        return found[0];
    }

    /** Taps the view showing that text, or the nearest clickable view holding it (a row, a card), as a person would. */
    public static void tap(View root, String text) throws InterruptedException {
        View v = find(root, text, 15000);
        if (v == null) throw new AssertionError("no view shows " + text);
        click(v);
    }

    /**
     * An approved resource (status 1) of owner (an account, made if new) in category sortid (1..5 of data.json's "sections"), in the
     * shape publishing and audit leave in server.apps; screenshots and cover are files of the stand-in.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> app(String owner, String name, int sortid) {
        if (server.find(owner) == null) server.account.add(owner, "", "secret1");
        Object sortname = ((List<Map<String, Object>>) server.data.get("sections")).get(sortid - 1).get("sortname");
        Map<String, Object> a = Json.map("id", server.newId(), "appname", name, "appicon", "https://cdn.example/store/sort.png",
                "apphenfu", "https://cdn.example/store/shot.png", "appsortid", sortid, "sortname", sortname, "appstar", "0",
                "appdownnum", 0, "appmsg", "{\"introduce\":\"" + name + "的介绍\",\"Introductions\":\"" + name + "简介\",\"video\":\"\"}",
                "apptag", List.of(Json.map("tagid", sortid, "tag", sortname)), "appbb", "1.0", "appdata", "1.2",
                "appsce", "https://cdn.example/store/shot.png,https://cdn.example/store/shot.png", "pay_mode", "0", "coin_price", "0",
                "appfile", "", "appdownurl", "", "hasfile", 0, "status", 1, "owner", owner);
        server.apps.add(a);
        return a;
    }

    /** Idles until a view showing text (in part) is on the window's views, then taps it or the nearest tappable view holding it; false if none comes. */
    public static boolean tap(View root, String text, long timeoutMs) throws InterruptedException {
        View[] v = new View[1];
        return idleUntil(() -> (v[0] = shown(root, text)) != null, timeoutMs) && click(v[0]);
    }

    public static boolean tap(Activity a, String text, long timeoutMs) throws InterruptedException {
        return tap(a.getWindow().getDecorView(), text, timeoutMs);
    }

    /** A shown TextView whose text holds text, or null. */
    public static TextView shown(View v, String text) {
        return first(v, t -> t.getText().toString().contains(text));
    }

    /** The first shown TextView under v that passes test, or null. */
    private static TextView first(View v, java.util.function.Predicate<TextView> test) {
        if (v instanceof TextView && v.isShown() && test.test((TextView) v)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = first(((ViewGroup) v).getChildAt(i), test);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps v, or the nearest view holding it that takes taps; false if none does. */
    private static boolean click(View v) {
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null)
            if (t.hasOnClickListeners()) return t.performClick();
        return false;
    }

    /** Idles until the app starts a screen of its own and opens it; null if none comes within timeoutMs. */
    public static Activity next(long timeoutMs) throws Exception {
        Intent i = started(timeoutMs);
        return i == null ? null : open(i);
    }

    /** The account name on the stand-in (made with password "pw" + name if new), as savedLogin(name, "pw" + name, …) signs in. */
    public static server.User user(String name) {
        return server.find(name) != null ? server.find(name) : server.account.add(name, "", "pw" + name);
    }

    /** A post written earlier by owner on a board, approved; payMode "0" free, "1" coins (price), "2" VIP only. */
    public static java.util.Map<String, Object> post(server.User owner, String board, String title, String content, String payMode, long price) {
        java.util.Map<String, Object> p = server.forum.newPost(owner, board);
        server.forum.edit(p, java.util.Map.of("title", title, "content", content, "paymode", payMode, "coinprice", price));
        p.put("status", "1");
        return p;
    }

    /** What another user does, as the app would send it: the endpoint's reply to as (signed in, or null) with the fields "k=v". */
    public static Object call(String endpoint, server.User as, String... fields) throws Exception {
        server.StubServer.Req r = new server.StubServer.Req();
        if (as != null) { r.params.put("username", as.username); r.params.put("usertoken", as.token); }
        for (String f : fields) r.params.put(f.substring(0, f.indexOf('=')), f.substring(f.indexOf('=') + 1));
        r.ip = "127.0.0.1";
        return server.routes.get(endpoint).handle(r);
    }
}
