/*
 * Robolectric tests of MainActivity's three-page pager, its status and category lists, and its
 * network and request-error dialogs, plus static helpers that other test classes reuse. Before
 * each test the "ads" preferences are set to url "status" and the static AppConfig.backgroundsJson
 * is cleared, because a static field would otherwise keep the previous test's feed. Expected rows
 * are read from stubs/sheets. useSheet writes replacement rows into this test's temporary folder
 * and points the sheets.dir property there. Tests set up network or sheet conditions before
 * calling start(), because the activity starts loading during setup.
 */
package com.telredex.best.top.latest2019;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telredex.best.top.latest2019.Activities.ListApp;
import com.telredex.best.top.latest2019.Activities.MainActivity;
import com.telredex.best.top.latest2019.Adapters.ListSingleActivity;
import com.telredex.best.top.latest2019.fragments.CategoryFragment;
import com.telredex.best.top.latest2019.utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void statusSheet() {
        // commit() writes synchronously, so the value is stored before start() builds the
        // activity.
        app.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putString("url", "status").commit();
        // Clearing the field lets mainScreen's wait see a value that this run's load produced.
        AppConfig.backgroundsJson = null;
    }

    static JSONArray sheet(String name) throws Exception {
        // The path is relative to the working directory; for example, sheet("apps") reads
        // stubs/sheets/apps.json and returns its "Sheet1" array.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/sheets", name + ".json")))).getJSONArray("Sheet1");
    }

    static List<String> column(JSONArray rows, String key) throws Exception {
        List<String> values = new ArrayList<>();
        // Rows keep sheet order; getString throws JSONException for a row that lacks the key.
        for (int i = 0; i < rows.length(); i++) values.add(rows.getJSONObject(i).getString(key));
        return values;
    }

    /**
     * This overload is for arrays of plain strings, which is the shape shuffleArray returns.
     */
    static List<String> column(JSONArray rows) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) values.add(rows.getString(i));
        return values;
    }

    static List<String> sorted(List<String> values) {
        // The list is sorted in place and the same list is returned, so the caller's list loses
        // its order.
        Collections.sort(values);
        return values;
    }

    /**
     * Each adapter position gets its own holder created and bound with view type 0, so rows not on
     * screen are read too; a null adapter gives an empty list.
     */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> values = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            values.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return values;
    }

    static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // Reflection reads the private mListener field and calls onRefresh directly, the same
        // callback a pull gesture fires.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    void useSheet(String name, JSONArray rows) throws Exception {
        // Rows are wrapped as {"Sheet1": rows}, the shape that sheet() reads.
        Files.write(new File(tmp.getRoot(), name + ".json").toPath(), new JSONObject().put("Sheet1", rows).toString().getBytes());
        // The property is set after the file is written, so the next sheet request is expected to
        // return these rows.
        System.setProperty("sheets.dir", tmp.getRoot().getPath());
    }

    void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Mobile and Wi-Fi get the same state, so the answer is the same whichever network type
        // the app asks about.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        }
    }

    void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    RecyclerView page(int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds a page's list without keeping references; it throws if that page fragment does not
        // exist yet.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_frame + ":" + position)
                .getView().findViewById(R.id.list_of_category);
    }

    void waitForStatusRows(List<String> expected) {
        // Both sides are sorted because the rows may be shuffled; each poll rebinds the whole
        // adapter.
        waitUntil(() -> sorted(texts(page(0), R.id.tv_status)).equals(sorted(expected)));
    }

    // Toolbar, permission request, three tabs in step with the pager, backgrounds feed in AppConfig.backgroundsJson, back opens More apps.
    @Test
    public void mainScreen() throws Exception {
        start();
        assertNotNull(main.getSupportActionBar());
        // The WRITE_EXTERNAL_STORAGE request only has to be among the permissions in the most
        // recent request.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        TabLayout tabs = main.findViewById(R.id.tab_cat_fav);
        ViewPager pager = main.findViewById(R.id.main_frame);
        assertEquals(3, pager.getAdapter().getCount());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getSelectedTabPosition());
        waitUntil(() -> AppConfig.backgroundsJson != null);
        // The serialized strings are compared, so key order and formatting must match the stored
        // value exactly.
        assertEquals(new JSONObject().put("Sheet1", sheet("backgrounds")).toString(), AppConfig.backgroundsJson);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The empty loop above drains earlier launches, so the next read gets only the one that
        // back caused.
        main.onBackPressed();
        assertEquals(ListApp.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // The status sheet's "msg" rows in the list, again after leaving the tab and coming back; pull to refresh replaces the list.
    @Test
    public void statusTabLoadsAndRefreshes() throws Exception {
        start();
        List<String> all = column(sheet("status"), "msg");
        waitForStatusRows(all);
        ViewPager pager = main.findViewById(R.id.main_frame);
        // Passing false switches pages at once, without animation.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        waitForStatusRows(all);
        useSheet("status", new JSONArray().put(new JSONObject().put("msg", "a")).put(new JSONObject().put("msg", "b")));
        // The list's parent is cast to the SwipeRefreshLayout; the cast fails if the list is
        // wrapped differently.
        refresh((SwipeRefreshLayout) page(0).getParent());
        waitForStatusRows(Arrays.asList("a", "b"));
    }

    // The shuffle keeps every entry and changes the order.
    @Test
    public void shuffleKeepsEveryEntry() throws Exception {
        List<String> entries = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9");
        boolean moved = false;
        // Each of the 20 rounds shuffles a fresh copy of the ten entries with both
        // implementations.
        for (int i = 0; i < 20; i++) {
            List<String> a = column(CategoryFragment.shuffleArray(new JSONArray(entries)));
            // shuffleArray is an instance method here, so a plain new ListSingleActivity, never
            // set up, is enough.
            List<String> b = column(new ListSingleActivity().shuffleArray(new JSONArray(entries)));
            // moved becomes true once a single round changes both orders, and |= keeps it true;
            // under a uniform shuffle, ten entries keep their order with chance 1 in 3,628,800.
            moved |= !a.equals(entries) && !b.equals(entries);
            // sorted() destroys a's order, so it has to run after the moved check.
            assertEquals(entries, sorted(a));
            assertEquals(entries, sorted(b));
        }
        assertTrue(moved);
    }

    // Offline: "Connection Missing" dialog whose Ok retries, and loads once online on a device without a mobile radio.
    @Test
    public void statusTabOfflineOkRetries() throws Exception {
        // The network is set offline before start() because the check runs during setup.
        setOnline(false);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Missing", shadowOf(dialog).getTitle());
        // The dialog's "Ok" is its negative button.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The test waits for a different dialog object, since the old one stays the latest until
        // the retry shows another.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Missing", shadowOf(again).getTitle());
        setOnline(true);
        // Removing the mobile entry after going online leaves only Wi-Fi connected for the retry.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForStatusRows(column(sheet("status"), "msg"));
    }

    // Request errors: the backgrounds feed toasts; the status tab asks once, and its dialog's Ok asks again.
    @Test
    public void requestErrorRetries() throws Exception {
        // The empty temporary folder holds no sheet files, so every sheet request is expected to
        // fail.
        System.setProperty("sheets.dir", tmp.getRoot().getPath());
        start();
        // ProgressDialog is also an AlertDialog, so the wait skips it to reach the failure dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        // Exactly one progress dialog shown so far means the status tab asked only once before it
        // failed.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        // The real status sheet is copied in before Ok, so the retry is expected to succeed.
        Files.copy(Paths.get("stubs/sheets/status.json"), tmp.getRoot().toPath().resolve("status.json"));
        failed.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForStatusRows(column(sheet("status"), "msg"));
        // The toast comes from the backgrounds feed, which also failed against the empty folder.
        assertEquals("Exception check yout network", ShadowToast.getTextOfLatestToast());
    }

    // Category icons in a grid; a tap opens ListSingleActivity titled with "name", its sheet's rows; refresh replaces them.
    @Test
    public void categoryOpensItsList() throws Exception {
        start();
        JSONArray categories = sheet("categories");
        JSONObject category = categories.getJSONObject(0);
        // The category's "url" field names the sheet file that holds its rows.
        List<String> rows = column(sheet(category.getString("url")), "msg");
        main.<TabLayout>findViewById(R.id.tab_cat_fav).getTabAt(1).select();
        // Each grid child is cast straight to ImageView, and the count must equal the number of
        // category rows.
        waitUntil(() -> page(1).getChildCount() == categories.length() && ((ImageView) page(1).getChildAt(0)).getDrawable() != null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        page(1).getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ListSingleActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the intent; building the activity from it runs
        // ListSingleActivity with the same extras.
        ListSingleActivity single = Robolectric.buildActivity(ListSingleActivity.class, intent).setup().get();
        assertEquals(category.getString("name"), single.getSupportActionBar().getTitle());
        RecyclerView list = single.findViewById(R.id.list_of_category);
        waitUntil(() -> sorted(texts(list, R.id.tv_status)).equals(sorted(rows)));
        useSheet(category.getString("url"), new JSONArray().put(new JSONObject().put("msg", "a")));
        refresh(single.findViewById(R.id.swipe));
        // With one row the order cannot differ, so no sort is needed.
        waitUntil(() -> texts(list, R.id.tv_status).equals(Arrays.asList("a")));
    }
}
