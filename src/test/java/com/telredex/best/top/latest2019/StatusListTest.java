/*
 * Tests of status rows in MainActivity's category tab and of the StatusListActivity pager with its
 * copy, favourite, previous/next and edit buttons. pager(current) builds the pager from the list
 * "one", "two", "three", opened at the given index. icon() reads which drawable resource the
 * favourite button shows, clip() reads the clipboard's first item, and started() skips recorded
 * intents that name no component. Favourites are stored through FavoritesDb, so a favourite set in
 * one pager instance shows up in the next.
 */
package com.telredex.best.top.latest2019;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telredex.best.top.latest2019.Activities.MainActivity;
import com.telredex.best.top.latest2019.Activities.SelectActivity;
import com.telredex.best.top.latest2019.Activities.StatusListActivity;
import com.telredex.best.top.latest2019.database.FavoritesDb;
import com.telredex.best.top.latest2019.fragments.CategoryFragment;
import com.telredex.best.top.latest2019.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StatusListTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * An ArrayList is required because putStringArrayListExtra accepts only ArrayList.
     */
    private final ArrayList<String> statuses = new ArrayList<>(Arrays.asList("one", "two", "three"));

    private StatusListActivity pager(int current) {
        return Robolectric.buildActivity(StatusListActivity.class, new Intent(app, StatusListActivity.class)
                .putStringArrayListExtra("status_list", statuses).putExtra("current", current)).setup().get();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static int icon(Activity a) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so drawables are
        // compared by id.
        return shadowOf(((ImageView) a.findViewById(R.id.imgbtn_fav)).getDrawable()).getCreatedFromResId();
    }

    private String clip() {
        return ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private Intent started() {
        Intent i;
        // The do-while skips implicit intents; it returns null when no more launches are recorded.
        do i = shadowOf(app).getNextStartedActivity(); while (i != null && i.getComponent() == null);
        return i;
    }

    // A tapped status row opens the pager at that status; a long press copies it
    @Test
    public void statusRowOpensPagerAndCopies() {
        // Mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("ads", 0).edit().putString("url", "status").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = null;
        // The loop keeps the last CategoryFragment it finds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof CategoryFragment) tab = f;
        RecyclerView list = tab.getView().findViewById(R.id.list_of_category);
        // More than one child is needed because rows 1 and 2 are both used below.
        waitUntil(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        String text = ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
        row.performClick();
        Intent open = started();
        assertEquals(StatusListActivity.class.getName(), open.getComponent().getClassName());
        // The pager should open at the tapped row's position, 1.
        assertEquals(1, open.getIntExtra("current", -1));
        // Six statuses are expected in the list handed over from the status sheet.
        assertEquals(6, open.getStringArrayListExtra("status_list").size());
        StatusListActivity pager = Robolectric.buildActivity(StatusListActivity.class, open).setup().get();
        tap(pager, R.id.imgbtn_copy);
        // A pager opened at row 1 copies that row's text.
        assertEquals(text, clip());
        // A long press on row 2 should copy its text and show the toast.
        list.getChildAt(2).performLongClick();
        assertEquals(((TextView) list.getChildAt(2).findViewById(R.id.tv_status)).getText().toString(), clip());
        assertEquals("Status Copied", ShadowToast.getTextOfLatestToast());
    }

    // Previous/next, copy, favourite kept across a restart with the icon following the page, edit
    @Test
    public void pagerMovesCopiesFavouritesAndEdits() {
        StatusListActivity a = pager(1);
        ViewPager pages = a.findViewById(R.id.pager_list_status);
        // Next moves from 1 to 2, and previous moves back to 1.
        tap(a, R.id.imgbtn_next);
        assertEquals(2, pages.getCurrentItem());
        tap(a, R.id.imgbtn_previuos);
        assertEquals(1, pages.getCurrentItem());
        tap(a, R.id.imgbtn_copy);
        assertEquals("two", clip());
        // The plain icon before the tap shows that "two" was not yet a favourite.
        assertEquals(R.drawable.fav, icon(a));
        tap(a, R.id.imgbtn_fav);
        assertEquals(R.drawable.favred, icon(a));
        a.finish();
        // The new pager at index 1 must read the favourite back from the database and show the red
        // icon.
        StatusListActivity b = pager(1);
        assertEquals(R.drawable.favred, icon(b));
        // Moving to "three" shows the plain icon, and moving back shows red again, so the icon
        // follows the current page.
        tap(b, R.id.imgbtn_next);
        assertEquals(R.drawable.fav, icon(b));
        tap(b, R.id.imgbtn_previuos);
        assertEquals(R.drawable.favred, icon(b));
        tap(b, R.id.imgbtn_edit);
        // Edit copies the current status into AppConfig.statusText and starts SelectActivity.
        assertEquals("two", AppConfig.statusText);
        assertEquals(SelectActivity.class.getName(), started().getComponent().getClassName());
    }

    // Favourite toggle: each page adds or removes only its own status
    @Test
    public void favouriteTogglesOnlyThatStatus() {
        StatusListActivity a = pager(0);
        // Trace: "one" on, next, "two" on, previous, "one" off, so page 0 shows plain and page 1
        // shows red.
        tap(a, R.id.imgbtn_fav);
        tap(a, R.id.imgbtn_next);
        tap(a, R.id.imgbtn_fav);
        tap(a, R.id.imgbtn_previuos);
        tap(a, R.id.imgbtn_fav);
        assertEquals(R.drawable.fav, icon(a));
        tap(a, R.id.imgbtn_next);
        assertEquals(R.drawable.favred, icon(a));
        // Only "two" should remain; column 0 of the cursor holds the status text.
        Cursor c = new FavoritesDb(app).getFavorites();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("two", c.getString(0));
    }
}
