/*
 * Shows a three-column grid of other apps fetched as JSON over the network, plus buttons that open
 * the developer's store listing, rate this app, or end the app. onCreate sets up the action bar
 * and grid, then queues a Volley GET. Its response listener drops this app's own package and hands
 * the rest to an AppListAdapter. Failures at each stage are passed to org.a.a.a_2.a with a fixed
 * message. findCachedView memoizes view lookups in viewCache, which onCreate and the response
 * callback share.
 */
package com.telredex.best.top.latest2019.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.telredex.best.top.latest2019.Adapters.AppListAdapter;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.StringTable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListApp extends AppCompatActivity {

    private Toast exitToast;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press is
     * always far more than the interval away and only shows the toast.
     */
    private long lastBackPressTime;
    private final long exitIntervalMillis = 3500;
    private HashMap viewCache;

    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a press at time t shows the toast and stores t. A press at t+2000 is within
        // 3500 ms and exits. A press at t+4000 shows the toast again and restarts the window.
        // Math.abs also treats a clock moved back by more than 3500 ms as a first press.
        if (Math.abs(currentTimeMillis - this.lastBackPressTime) > this.exitIntervalMillis) {
            this.exitToast.show();
            this.lastBackPressTime = currentTimeMillis;
            return;
        }
        // The toast is cancelled so it does not linger, then the task is sent to the background
        // and the process is killed.
        this.exitToast.cancel();
        moveTaskToBack(true);
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_app);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);
        this.exitToast = Toast.makeText(getApplicationContext(), R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);
        // A failure here, such as getSupportActionBar returning null when the theme has no action
        // bar, is reported, and onCreate still goes on to issue the request.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("More Apps");
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } catch (Exception exception) {
            org.a.a.a_2.a(this, "Error while Requesting");
        }
        try {
            String url = StringTable.baseUrl + StringTable.moreAppsPath;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                public final void onResponse(JSONObject response) {
                    try {
                        // The body must hold a "Sheet1" array whose objects each have a
                        // "Package_Name" key; a missing key or wrong type throws and reaches the
                        // report below.
                        JSONArray apps = response.getJSONArray("Sheet1");
                        JSONArray otherApps = new JSONArray();
                        int length = apps.length();
                        // Order is kept: entries with packages A, this app, B give an adapter list
                        // of A then B.
                        for (int i = 0; i < length; i++) {
                            Object packageName = apps.getJSONObject(i).get("Package_Name");
                            // Leave this app itself out of the list
                            if (!packageName.equals(getPackageName())) {
                                otherApps.put(apps.getJSONObject(i));
                            }
                        }
                        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
                        recyclerView.setAdapter(new AppListAdapter(otherApps));
                        // Returning here skips the report; only a caught exception falls through
                        // both empty catch blocks to it.
                        return;
                    } catch (JSONException exception) {
                    } catch (Exception exception) {
                    }
                    org.a.a.a_2.a(ListApp.this, "Error while Requesting");
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError volleyError) {
                    org.a.a.a_2.a(ListApp.this, "Not Load Suggested apps");
                }
            });
            // A new request queue is created on each onCreate; the listeners above run later,
            // after onCreate has returned.
            Volley.newRequestQueue(this).add(request);
        } catch (Exception exception) {
            org.a.a.a_2.a(this, "Exception check yout network");
        }
        // Tries the store app's market: scheme first and falls back to the web page when no
        // activity handles it.
        findCachedView(R.id.yes).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://developer?id=Example+Developer")));
                } catch (android.content.ActivityNotFoundException exception) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                }
            }
        });
        findCachedView(R.id.no).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                moveTaskToBack(true);
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        });
        findCachedView(R.id.rateus).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException exception) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
    }


    /**
     * The first call for an id runs findViewById and stores the result under the boxed id; later
     * calls return the stored view. A null result is stored too but reads back as null, so that
     * lookup repeats each time.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The Up arrow finishes this screen with the exit animation; other items get the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.xml.nathing, R.xml.exit);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


}
