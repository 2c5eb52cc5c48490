package com.taltevio.neaol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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
import java.util.function.BooleanSupplier;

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
     * handshake once Robolectric puts Conscrypt first (see notes/net-and-screens.md).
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
        Application app = RuntimeEnvironment.getApplication();
        Activity a = Robolectric.buildActivity(main.class).setup().get();
        long end = System.currentTimeMillis() + timeoutMs;
        while (!target.isInstance(a)) {
            Intent[] next = new Intent[1];
            if (!idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, end - System.currentTimeMillis())) return null;
            a = open(next[0]);
        }
        return target.cast(a);
    }

    /** Opens the screen an intent of the app names, as Android would; null for another app's intent. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) return null;
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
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

    /** Idles until a view showing text (in part) is on the window's views, then taps it or the nearest tappable view holding it; false if none comes. */
    public static boolean tap(android.view.View root, String text, long timeoutMs) throws InterruptedException {
        android.view.View[] v = new android.view.View[1];
        if (!idleUntil(() -> (v[0] = shown(root, text)) != null, timeoutMs)) return false;
        for (android.view.View t = v[0]; t != null; t = t.getParent() instanceof android.view.View ? (android.view.View) t.getParent() : null)
            if (t.hasOnClickListeners()) return t.performClick();
        return false;
    }

    public static boolean tap(Activity a, String text, long timeoutMs) throws InterruptedException {
        return tap(a.getWindow().getDecorView(), text, timeoutMs);
    }

    /** A shown TextView whose text holds text, or null. */
    public static android.widget.TextView shown(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().contains(text)) return (android.widget.TextView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView t = shown(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Idles until the app starts a screen of its own and opens it; null if none comes within timeoutMs. */
    public static Activity next(long timeoutMs) throws Exception {
        Intent[] next = new Intent[1];
        Application app = RuntimeEnvironment.getApplication();
        return idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs) ? open(next[0]) : null;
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
