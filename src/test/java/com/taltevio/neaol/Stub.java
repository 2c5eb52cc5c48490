package com.taltevio.neaol;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
}
