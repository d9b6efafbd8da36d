package com.sellenex;

import static org.junit.Assert.assertTrue;

import com.sellenex.server.MeilinServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** What the Robolectric tests share: the server stand-in in-process, and waiting for its replies. */
public class TestSupport {

    /** Starts the server stand-in (once) and points the code's base URLs at it. */
    public static MeilinServer.Store startServer() throws Exception {
        System.setProperty("meilin.server", MeilinServer.start());
        return MeilinServer.store();
    }

    /** Runs the main looper until the condition holds (replies arrive from xUtils' threads). */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for: " + what, condition.getAsBoolean());
    }
}
