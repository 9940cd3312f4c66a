package com.telredex.best.top.latest2019;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sheetserver.SheetServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test with the sheet stand-in serving stubs/sheets and the run's network pointed at it.
 * A test may point the property sheets.dir at other data; the next test starts from stubs/sheets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void serveSheets() throws Exception {
        System.setProperty("sheets.dir", new File("stubs/sheets").getAbsolutePath());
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
