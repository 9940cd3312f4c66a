/*
 * Tests of Splash, checked against the settings sheet. splash() builds and sets up a new Splash on
 * every call. assertMainOpened waits for it to finish and checks that the next recorded start is
 * MainActivity. Results are read from the "ads" SharedPreferences, from the views added to the
 * window manager, and from recorded toasts. The second part of the online test builds its own
 * settings sheet, to show that both values of the flag and the url come from the sheet.
 */
package com.telredex.best.top.latest2019;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.telredex.best.top.latest2019.Activities.MainActivity;
import com.telredex.best.top.latest2019.Activities.Splash;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private Splash splash() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    private void assertMainOpened(Splash splash) {
        // The method reference is the wait condition, polled until the splash finishes.
        waitUntil(splash::isFinishing);
        // If nothing was started, getNextStartedActivity gives null and this line fails.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // The settings sheet gives the ads flag (row 0 "ads" == 1, both values) and row 44 "url", and MainActivity opens.
    @Test
    public void onlineStoresSettingsAndOpensMain() throws Exception {
        SharedPreferences ads = app.getSharedPreferences("ads", Context.MODE_PRIVATE);
        assertMainOpened(splash());
        // Reading with default true means false shows that a false flag was stored from the stub
        // sheet.
        assertFalse(ads.getBoolean("ads", true));
        assertEquals("status", ads.getString("url", null));

        // This builds 45 rows: row 0 holds "ads" 1, the loop adds the 43 empty rows 1 to 43, and
        // "url" lands at index 44.
        JSONArray rows = new JSONArray().put(new JSONObject().put("ads", 1));
        for (int i = 1; i < 44; i++) rows.put(new JSONObject());
        rows.put(new JSONObject().put("url", "love"));
        Files.write(new File(tmp.getRoot(), "settings.json").toPath(), new JSONObject().put("Sheet1", rows).toString().getBytes());
        // The second Splash reads settings.json from the temporary folder instead of the stubs.
        System.setProperty("sheets.dir", tmp.getRoot().getPath());
        assertMainOpened(splash());
        // The default is now false, so true shows the flag was written from the new sheet.
        assertTrue(ads.getBoolean("ads", false));
        assertEquals("love", ads.getString("url", null));
    }

    // Offline: the network notice, then MainActivity.
    @Test
    public void offlineShowsNoticeAndOpensMain() {
        // With a null active network the device counts as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertMainOpened(splash());
        // The notice is not recorded as a platform Toast, so the test finds it among the window
        // manager's views by the library's message text view id.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        boolean shown = false;
        for (View v : wm.getViews()) {
            TextView text = v.findViewById(com.github.johnpersano.supertoasts.R.id.message_textview);
            // contentEquals compares against any CharSequence, including styled text.
            shown |= text != null && "Check Your Network Connection".contentEquals(text.getText());
        }
        assertTrue(shown);
    }

    // Request error: the toast, and Splash stays.
    @Test
    public void requestErrorToastsAndStays() {
        // An empty folder has no settings.json, so the request is expected to fail.
        System.setProperty("sheets.dir", tmp.getRoot().getPath());
        Splash splash = splash();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Exception check yout network", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // A null result means Splash started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
