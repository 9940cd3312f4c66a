/*
 * Robolectric tests of the ListApp screen. Before every test, start() builds and sets up a fresh
 * ListApp and keeps its RecyclerView. The tests then tap views or press back and check the intents
 * that the shadow application records. opened() takes the oldest launch not yet read, so each call
 * consumes one launch in the order the taps made them.
 */
package com.telredex.best.top.latest2019;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.telredex.best.top.latest2019.Activities.ListApp;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ListAppTest extends AppTest {
    /**
     * The Robolectric application; its shadow records every activity start that the tests read
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ListApp listApp;
    private RecyclerView grid;

    @Before
    public void start() {
        listApp = Robolectric.buildActivity(ListApp.class).setup().get();
        grid = listApp.findViewById(R.id.recyclerView);
    }

    private String opened() {
        // This returns null when nothing was started, and the next line would then fail on the
        // null intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    // Other apps from the apps sheet (own package left out) in a grid of 3, tap opens the store page, "yes" and "rate us" open store pages.
    @Test
    public void moreApps() throws Exception {
        assertEquals("More Apps", listApp.getSupportActionBar().getTitle());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        JSONArray apps = MainActivityTest.sheet("apps");
        List<String> packages = MainActivityTest.column(apps, "Package_Name");
        List<String> names = MainActivityTest.column(apps, "App_Name");
        // The index is taken before the package string is removed, so names and packages stay
        // aligned by position; if the app's own package were not in the sheet, indexOf would give
        // -1 and remove(-1) would throw.
        names.remove(packages.indexOf(app.getPackageName()));
        packages.remove(app.getPackageName());
        // The first row's icon must have a drawable, not just exist, so the name checks run only
        // after the rows are bound.
        waitUntil(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.appimage)).getDrawable() != null);
        // texts() binds every adapter position, including rows off screen, so the whole list is
        // compared in sheet order.
        assertEquals(names, MainActivityTest.texts(grid, R.id.appname));
        grid.getChildAt(0).performClick();
        // Row 0 should match the first package left after the app's own one is removed.
        assertEquals("market://details?id=" + packages.get(0), opened());
        listApp.findViewById(R.id.yes).performClick();
        assertTrue(opened().startsWith("market://developer?id="));
        listApp.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), opened());
    }

    // Back once shows the toast and stays, again after 3.5 s only toasts again (the exit branch is not run); home arrow closes.
    @Test
    public void backToastsAndHomeCloses() throws Exception {
        listApp.onBackPressed();
        assertEquals(app.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(listApp.isFinishing());
        // 3600 ms is 100 ms past the 3.5 s window, so the second press is expected to give a
        // second toast rather than an exit.
        Thread.sleep(3600);
        listApp.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        // clickMenuItem returns true only when the activity handled the home item.
        assertTrue(shadowOf(listApp).clickMenuItem(android.R.id.home));
        assertTrue(listApp.isFinishing());
    }
}
