package com.telredex.best.top.latest2019;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sheetserver.SheetServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test with the sheet stand-in serving and the run's network pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void serveSheets() throws Exception {
        SheetServer.start();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
