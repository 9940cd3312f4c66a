/*
 * Fetches the category JSON with Volley and puts a new IconListAdapter over the whole "Sheet1"
 * array into the grid, so each load replaces the adapter rather than adding to it. onCreateView
 * saves the view's context, looks up the grid and refresh layout, then sends the first request.
 * The same call registers a refresh listener that sends the same GET again. Only the refresh path
 * stops the spinner after success.
 */
package com.telredex.best.top.latest2019.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.StringTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the category rows from the "Sheet1" array at StringTable.categoriesUrl in a two-column grid.
 * The rows load once on creation and again on pull-to-refresh.
 */
public class CategoryListFragment extends Fragment {
    RecyclerView recyclerView;
    Context context;
    SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.categorylistfregment,container,false);
        context = v.getContext();
        // initViews must run first: loadCategories uses both the grid and the refresh layout, and
        // the listener is set on the latter.
        initViews(v);
        loadCategories();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    void loadCategories()
    {
        StringRequest request = new StringRequest(Request.Method.GET, StringTable.categoriesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray feedArray = (JSONArray) obj.get("Sheet1");
                    // The first load does not touch the spinner, since no pull gesture started it.
                    recyclerView.setAdapter(new IconListAdapter(feedArray));

                } catch (JSONException e) {
                    // On a malformed response the grid keeps its previous adapter, or stays empty
                    // on first load.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("in volle","out");
                // Clears the spinner in case a pull started while the first request was failing.
                swipeRefresh.setRefreshing(false);
            }
        });

        // The queue is captured by the refresh listener below, so every refresh reuses this one.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {

                StringRequest request = new StringRequest(Request.Method.GET, StringTable.categoriesUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray feedArray = (JSONArray) obj.get("Sheet1");
                            // The adapter is replaced before the spinner stops, so the new rows
                            // are in place when the indicator disappears.
                            recyclerView.setAdapter(new IconListAdapter(feedArray));
                            swipeRefresh.setRefreshing(false);
                        } catch (JSONException e) {

                            swipeRefresh.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("in volle","out");
                        swipeRefresh.setRefreshing(false);
                    }
                });

                requestQueue.add(request);
            }


        });

    }
    void initViews(View view)
    {
        recyclerView = view.findViewById(R.id.list_of_category);

        // Two columns; this needs the context saved in onCreateView before initViews is called.
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));

        swipeRefresh = view.findViewById(R.id.swipe);

    }
}
