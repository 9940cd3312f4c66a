/*
 * Shows a shuffled list of status messages from a JSON feed whose address is StringTable.baseUrl
 * plus the "url" intent extra. The "name" extra becomes the action bar title. onCreate loads an
 * interstitial ad and checks connectivity. When online, it shows a blocking spinner, queues the
 * first request and wires swipe-to-refresh to send the same request again. Each successful reply
 * is shuffled, its "msg" fields are collected into messages, and a new StatusAdapter holding the
 * shared interstitial is set on the RecyclerView.
 */
package com.telredex.best.top.latest2019.Adapters

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.telredex.best.top.latest2019.R
import com.telredex.best.top.latest2019.StringTable
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Random

class ListSingleActivity : AppCompatActivity(){
    lateinit var progressDialog: ProgressDialog
    /**
     * A refresh replaces this with a new list rather than clearing it, so a reply never appends to
     * an older list.
     */
    private   var messages = ArrayList<String>()

    private lateinit var interstitialAd: InterstitialAd
    /**
     * The path part of the feed address, taken from the "url" extra. Every request reads it, so it
     * has to be set before any request is built.
     */
    lateinit var mainId : String
    // Online when mobile or Wi-Fi is connected or connecting.
    private val isNetworkAvailable: Boolean
        get() {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Every state other than connected or connecting on mobile or Wi-Fi returns false. A
            // null info for a missing network type also gives false. The DISCONNECTED branch
            // therefore gives the same answer as the final return.
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (networkInfo?.state == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE
                )?.state == NetworkInfo.State.CONNECTING || connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI
                )?.state == NetworkInfo.State.CONNECTING || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED
            ) {
                return true
            } else if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.DISCONNECTED || connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI
                )?.state == NetworkInfo.State.DISCONNECTED
            ) {
                return false
            }
            return false
        }

    /**
     * Fisher–Yates shuffle done in place: for i from the last index down to 0, it swaps element i
     * with a random j in 0..i. For three items, i=2 picks j from 0..2, i=1 from 0..1, and i=0
     * always swaps with itself. The returned array is the same object as the argument, so the
     * caller's array is reordered too.
     */
    @Throws(JSONException::class)
    fun shuffleArray(array: JSONArray): JSONArray {
        val rng = Random()
        for (i in array.length() - 1 downTo 0) {
            val j = rng.nextInt(i + 1)
            val temp = array.get(j)
            array.put(j, array.get(i))
            array.put(i, temp)
        }
        return array
    }

    fun setupAdAndToolbar() {
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = resources.getString(R.string.interstial_ads)
        interstitialAd.loadAd(AdRequest.Builder().build())
        mainId = intent.getStringExtra("url")
        // supportActionBar!! throws if the activity's theme provides no action bar.
        supportActionBar!!.title=intent.getStringExtra("name")
    }
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_single)
        // This must come before the request: it sets mainId, which forms the feed URL, and creates
        // the interstitial that every adapter receives.
        setupAdAndToolbar()
        // When offline, the else branch returns early, so no request is queued, progressDialog is
        // never created and the swipe listener is never attached.
        if (isNetworkAvailable) {
            progressDialog = ProgressDialog(this)
            // The dialog cannot be cancelled, so the spinner stays until a reply, a parse error or
            // a network error dismisses it.
            progressDialog.setCancelable(false)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setMessage("Wait while loading new status")
            progressDialog.show()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Connection Missing")
            builder.setMessage("Check internet connection")
            builder.create().show()
            return
        }
        val stringRequest = StringRequest(
            Request.Method.GET,
            StringTable.baseUrl + mainId ,
            Response.Listener { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // Sheet1 holds an array of objects, each read for a "msg" string. Its order is
                    // randomised on every load.
                    val jsonArray = jsonObject.get("Sheet1") as JSONArray
                    val jsonArray1 = shuffleArray(jsonArray)
                    for (i in 0 until jsonArray1.length()) {
                        val message =
                            jsonArray1.getJSONObject(i).getString("msg")
                        messages.add(message)
                    }
                    // A new adapter is built for each reply instead of updating the old one, so
                    // the list shows exactly this reply's messages.
                    val adapter = StatusAdapter(
                        this@ListSingleActivity,
                        R.layout.category_list_layout,
                        messages,
                        interstitialAd)
                    findViewById<RecyclerView>(R.id.list_of_category).layoutManager =
                        LinearLayoutManager(this@ListSingleActivity, LinearLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.list_of_category).adapter =
                        adapter
                    findViewById<RecyclerView>(R.id.list_of_category).setHasFixedSize(
                        true
                    )
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                } catch (e: JSONException) {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    e.printStackTrace()
                }


            },
            Response.ErrorListener { error ->
                Log.e("in volle", "out")
                progressDialog.dismiss()
            })

        // One queue serves the first load and every refresh.
        val requestQueue = Volley.newRequestQueue(this)
        requestQueue.add(stringRequest)
        // Volley delivers replies through the main thread, which is still running onCreate, so no
        // reply has arrived yet and this loop finds messages empty.
        for (s in messages) {
            Log.e("in init", s)
        }


        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A fresh list for each refresh keeps the new reply from being added after the old
                // messages.
                messages = ArrayList<String>()

                val stringRequest = StringRequest(
                    Request.Method.GET,
                    StringTable.baseUrl + mainId ,
                    Response.Listener { response ->
                        try {
                            val jsonObject = JSONObject(response)
                            val jsonArray = jsonObject.get("Sheet1") as JSONArray
                            val jsonArray1 = shuffleArray(jsonArray)
                            for (i in 0 until jsonArray1.length()) {
                                val message =
                                    jsonArray1.getJSONObject(i).getString("msg")
                                messages.add(message)
                            }
                            val adapter = StatusAdapter(
                                this@ListSingleActivity,
                                R.layout.category_list_layout,
                                messages,
                                interstitialAd)
                            findViewById<RecyclerView>(R.id.list_of_category).layoutManager =
                                LinearLayoutManager(this@ListSingleActivity, LinearLayoutManager.VERTICAL, false)
                            findViewById<RecyclerView>(R.id.list_of_category).adapter =
                                adapter
                            findViewById<RecyclerView>(R.id.list_of_category).setHasFixedSize(
                                true
                            )

                            // Stops the swipe indicator. Success, a parse error and a network
                            // error all clear it.
                            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false

                        } catch (e: JSONException) {
                            findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false

                            e.printStackTrace()
                        }


                    },
                    Response.ErrorListener { error ->
                        Log.e("in volle", "out")
                        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                        // progressDialog is initialised by this point, because this listener is
                        // only attached on the online path, where the dialog was created.
                        progressDialog.dismiss()
                    })
                requestQueue.add(stringRequest)



            }
        })
        // This also runs before any reply can arrive, so on first creation it logs a size of 0.
        Log.e("in category Model", messages.size.toString() + "")


    }}
