/*
 * Loads status messages from a JSON feed whose address is StringTable.baseUrl plus a stored
 * preference, shuffles them and shows them in a vertical list, with pull-to-refresh fetching them
 * again. onCreateView stores the context and calls setupView, which loads an interstitial ad,
 * checks connectivity, and either shows a retry dialog or sends the request. The response listener
 * builds a StatusAdapter from the "msg" field of each row and passes it the ad. A failed request
 * dismisses the loading dialog and offers a retry that runs setupView again.
 */
package com.telredex.best.top.latest2019.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.telredex.best.top.latest2019.Adapters.StatusAdapter;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.StringTable;
import com.telredex.best.top.latest2019.utils.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {
    Context context;
    private RecyclerView categoryList;
    private ArrayList<String> messages;
    SwipeRefreshLayout swipeRefresh;
    SharedPreferences prefs;
    ProgressDialog loadingDialog;
    private InterstitialAd interstitialAd;

    public CategoryFragment() {
        // Each load and refresh swaps in a new list instead of clearing this one.
        messages = new ArrayList<>();
    }

    // Shuffles the array in place
    public static JSONArray shuffleArray(JSONArray array) throws JSONException {
        Random rnd = new Random();
        // Fisher-Yates shuffle, working from the last index down and swapping each slot with a
        // random slot at or below it. For length 3, i=2 picks j from 0 to 2, i=1 picks from 0 to
        // 1, and i=0 always swaps slot 0 with itself.
        for (int i = array.length() - 1; i >= 0; i--)
        {
            int j = rnd.nextInt(i+1);
            Object object = array.get(j);
            // JSONArray.put with an index replaces the element there rather than inserting, so the
            // length never changes during the shuffle.
            array.put(j,array.get(i));
            array.put(i,object);

        }
        return array;
    }

    /**
     * Needs context set first, since the preferences come from it. Each call creates and loads a
     * new interstitial ad, including the repeat calls from the offline dialog and from the request
     * error dialog.
     */
    private void setupView(final View view){
        // Reads the "ads" preferences file, whose "url" entry selects which feed is loaded below.
        prefs =context.getSharedPreferences("ads",Context.MODE_PRIVATE);
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ads));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // When offline, nothing below runs, so the list, refresh layout and listener stay unset
        // until a later pass finds a network.
        if (!isNetworkAvailable()){
            // Alert Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Connection Missing");
            builder.setMessage("Check internet connection");
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs the whole setup again, so the connectivity check repeats and the dialog
                    // reappears for as long as no network is found.
                    setupView(view);
                }
            });
            builder.create().show();
        }else{
            loadingDialog = new ProgressDialog(getContext());
            // A non-cancelable dialog cannot be closed with Back; only the response and error
            // listeners dismiss it.
            loadingDialog.setCancelable(false);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage("Wait while Loading new status");

            categoryList = view.findViewById(R.id.list_of_category);
            swipeRefresh = view.findViewById(R.id.swipe);

            loadingDialog.show();

            String yourSpreadsheetId = "YOUR_SPREADSHEET_ID";//Enter Spreadsheet Id
            // The stored "url" preference is appended to StringTable.baseUrl; yourSpreadsheetId
            // is used only when that preference is absent.
            final String yourJsonUrl =  StringTable.baseUrl + prefs
                    .getString("url",yourSpreadsheetId);

            // The refresh handler reads its URL from AppConfig.statusFeedUrl, so this assignment must
            // run before any refresh. It replaces the initial text.
            AppConfig.statusFeedUrl = yourJsonUrl;

            StringRequest request = new StringRequest(Request.Method.GET, yourJsonUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The feed must hold a "Sheet1" array of row objects, each with a "msg"
                        // string.
                        JSONArray feedArray = (JSONArray) obj.get("Sheet1");
                        JSONArray sArray = shuffleArray(feedArray);
                        // A new list is built on every response, so rows from an earlier load are
                        // not kept.
                        messages = new ArrayList<>();
                        for (int i = 0; i < sArray.length(); i++) {
                            JSONObject object1=sArray.getJSONObject(i);
                           // getString throws when a row has no "msg", which jumps to the catch.
                           // In that case the adapter is not replaced, and the dialog is still
                           // dismissed.
                           String message= object1.getString("msg");
                           messages.add(message);
                        }


                        // The same interstitial created at the start of this setup pass is passed
                        // into every adapter, including those built on refresh.
                        StatusAdapter adapter = new StatusAdapter(getContext(),R.layout.category_list_layout,messages,interstitialAd);
                        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        categoryList.setAdapter(adapter);
                        categoryList.setHasFixedSize(true);
                        // Checked because the dialog may already be closed when a late response
                        // arrives.
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                    } catch (JSONException e) {
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("in volle","out");
                    // On failure the dialog closes, and the Ok of the dialog below starts setup
                    // over, showing a new loading dialog and sending the same request again.
                    loadingDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Status not loaded");
                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setupView(view);
                        }
                    });
                    builder.create().show();
                }
            });

            // Each setup pass creates its own queue, and the refresh listener below keeps using
            // the queue of the pass that registered it.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(request);

            // Volley delivers responses on the main thread after this method returns, so this logs
            // the list from before the request: empty on the first load, or the previous load's
            // messages on a retry.
            for(int i =0;i<messages.size();i++)
            {
                Log.e("in init",messages.get(i));
            }

            // setOnRefreshListener keeps one listener, so each successful setup pass replaces the
            // one registered before.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
                @Override
                public void onRefresh() {
                    // The list is replaced before the request, and the response appends to this
                    // new list.
                    messages = new ArrayList<>();

                    // Uses the URL saved in AppConfig.statusFeedUrl by the initial setup.
                    StringRequest request = new StringRequest(Request.Method.GET, AppConfig.statusFeedUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                JSONArray feedArray = (JSONArray) obj.get("Sheet1");
                                JSONArray sArray = shuffleArray(feedArray);

                                for (int i = 0; i < sArray.length(); i++) {
                                    JSONObject object1=sArray.getJSONObject(i);
                                    String message= object1.getString("msg");
                                    messages.add(message);
                                }

                                StatusAdapter adapter = new StatusAdapter(getContext(),R.layout.category_list_layout,messages,interstitialAd);
                                categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                categoryList.setAdapter(adapter);
                                categoryList.setHasFixedSize(true);
                                // Stops the pull-to-refresh spinner once the new adapter is in
                                // place.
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
                            // A refresh failure falls back to a full setup, which loads another
                            // ad, shows the loading dialog and sends the first request again.
                            loadingDialog.dismiss();
                            setupView(view);
                        }
                    });

                    requestQueue.add(request);
                }


            });
            // Runs before any response is delivered, so it logs the size from before the request,
            // for example 0 on first creation.
            Log.e("in category Model",""+messages.size());

        }


    }

    /**
     * Reports a network as available when mobile is connected or connecting, or Wi-Fi is connected
     * or connecting. For example, no mobile radio and Wi-Fi CONNECTED returns true, while both
     * DISCONNECTED returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio or Wi-Fi has no info for it, which counts as no state.
        android.net.NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo.State mobileState = mobile == null ? null : mobile.getState();
        android.net.NetworkInfo.State wifiState = wifi == null ? null : wifi.getState();
        if (mobileState == android.net.NetworkInfo.State.CONNECTED ||
                mobileState == android.net.NetworkInfo.State.CONNECTING ||
                wifiState == android.net.NetworkInfo.State.CONNECTING) {
            return true;
        }else if (wifiState == android.net.NetworkInfo.State.CONNECTED ) {
            return true;
        } else if (
                mobileState != android.net.NetworkInfo.State.DISCONNECTED &&
                        wifiState == android.net.NetworkInfo.State.DISCONNECTED ) {
            return false;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.category_fragment_layout,container,false);

        // The context is stored before setupView because setupView reads the preferences through
        // it.
        context = v.getContext();
        setupView(v);

        return v;

    }
}
