/*
 * Launches the app through Stub.startUntil against the stub server. Stub.start opens that server
 * once before the class and Stub.stop closes it after. Each test checks which screen the app
 * reaches by itself from a given saved-login state.
 */
package com.taltevio.neaol;

import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher `main` against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    @Test
    public void aFreshInstallReachesTheLoginScreen() throws Exception {
        assertNotNull(Stub.startUntil(login.class, 20000));
    }

    @Test
    public void aSavedLoginLogsInAndReachesTheGuide() throws Exception {
        Stub.savedLogin("alice", "secret1", false);
        assertNotNull(Stub.startUntil(guide.class, 20000));
    }

    @Test
    public void aSavedLoginWithTheGuideSeenReachesTheHomeScreen() throws Exception {
        Stub.savedLogin("bob", "secret2", true);
        // The home screen is given 30 s instead of 20. startUntil returns null on timeout, so a
        // screen that never comes fails assertNotNull.
        assertNotNull(Stub.startUntil(index.class, 30000));
    }
}
