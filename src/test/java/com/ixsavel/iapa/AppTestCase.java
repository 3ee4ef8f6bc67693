package com.ixsavel.iapa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import eventservice.EventServer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the event-service replacement for a test class and points webservice at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static EventServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EventServer.start(0);
        System.setProperty("iapa.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until condition holds (requests run on real threads), or fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
