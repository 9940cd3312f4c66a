/*
 * Runs the app's launch flow as a single Robolectric test. The loop builds each intent that names
 * a component into an activity, advances the main looper 100 ms per pass, sleeps 50 ms, and then
 * reads the next recorded start. Intents with no component are printed and dropped. The loop stops
 * only when no intent is pending and 6000 ms have passed since the last activity was shown, and
 * the screenshot comes from whichever activity was built last.
 */
package com.telredex.best.top.latest2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import sheetserver.SheetServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the activity that the manifest marks MAIN/LAUNCHER with the
 * sheet stand-in serving, follows every activity the app opens, prints each one and saves a PNG of
 * the last screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The sheet server starts first, so requests made during the first activity's setup can be
        // answered.
        SheetServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        long quietSince = System.currentTimeMillis();
        // Each new activity resets quietSince, so the 6 s window counts from the most recent
        // screen.
        while (intent != null || System.currentTimeMillis() - quietSince < 6000) {
            if (intent != null) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("Activity shown: " + type.getSimpleName());
                activity = Robolectric.buildActivity(type, intent).setup().get();
                quietSince = System.currentTimeMillis();
            }
            // idleFor moves the paused looper's clock forward 100 ms and runs the tasks that fall
            // due, so posted delays such as timers actually elapse.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An implicit intent, such as a store VIEW link, names no activity class and cannot be
            // built, so it is only logged.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Intent sent: " + intent);
                intent = null;
            }
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream needs the target folder to exist already.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Last screen saved to target/start.png");
    }
}
