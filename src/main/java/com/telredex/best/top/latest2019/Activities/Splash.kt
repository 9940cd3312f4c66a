/*
 * Shows a full-screen splash with a zoom animation on the logo, then after one second checks
 * connectivity and routes to MainActivity. When online, it fetches a JSON settings document at an
 * address built from StringTable. It stores an ads on/off flag and a url string in the "ads"
 * SharedPreferences, and only then opens MainActivity and finishes. When offline it shows a red
 * SuperToast and opens MainActivity at once with an "update" extra of "0". The preferences are
 * written with commit() before startActivity, so on the online path MainActivity can read them as
 * soon as it starts.
 */
package com.telredex.best.top.latest2019.Activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.telredex.best.top.latest2019.R
import com.telredex.best.top.latest2019.StringTable
import com.github.johnpersano.supertoasts.SuperToast
import org.json.JSONObject

class Splash : AppCompatActivity() {
    /**
     * Milliseconds. It caps the logo animation length and also sets the delay before the network
     * check, so the two end together.
     */
    private val splashDelay = 1000
    lateinit var adsPreferences: SharedPreferences
    lateinit var listPreferences: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Both preference fields must be set here, before the delayed Runnable and the Volley
        // listener below read them.
        adsPreferences = getSharedPreferences("ads", Context.MODE_PRIVATE)
        listPreferences = getSharedPreferences("list", Context.MODE_PRIVATE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val animationScale = AnimationUtils.loadAnimation(this, R.anim.zoomout)
        // restrictDuration trims the zoom animation to at most splashDelay ms, so it never
        // outlasts the splash wait.
        animationScale.restrictDuration(splashDelay.toLong())
        findViewById<ImageView>(R.id.splashlogo).startAnimation(animationScale)

        // The Handler is created on the main thread, so run() executes on the UI thread about
        // splashDelay ms later and may start activities and show toasts.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val connectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetInfo = connectivityManager.activeNetworkInfo
                // activeNetworkInfo is null when there is no default network, so the null check
                // comes first. A network that is still connecting counts as online here.
                if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting) {
                    // The try only guards building and queueing the request. The listeners below
                    // run later, when Volley delivers the reply on the main thread, outside this
                    // try.
                    try {
                        val url: String =
                            StringTable.baseUrl + StringTable.settingsPath
                        val requestQueue = Volley.newRequestQueue(this@Splash)
                        val jsonObjectRequest = JsonObjectRequest(
                            Request.Method.GET,
                            url, null,
                            object : Response.Listener<JSONObject> {
                                override fun onResponse(response: JSONObject) {
                                    // Only the exact integer 1 in the first row's "ads" field
                                    // stores true. Any other number, such as 0 or 2, stores false.
                                    if (response.getJSONArray("Sheet1").getJSONObject(0)
                                            .getInt("ads") == 1
                                    ) {

                                        with(adsPreferences.edit()) {
                                            putBoolean(
                                                "ads"
                                                , true
                                            )
                                            commit()
                                        }
                                    } else {
                                        with(adsPreferences.edit()) {
                                            putBoolean(
                                                "ads"
                                                , false
                                            )
                                            commit()
                                        }
                                    }
                                    // The "url" value is read from the row at index 44 of Sheet1,
                                    // a different row from the one that holds the ads flag.
                                    with(adsPreferences.edit()) {
                                        putString(
                                            "url",
                                            response.getJSONArray("Sheet1").getJSONObject(44)
                                                .getString("url")
                                        )
                                        commit()
                                    }
                                    // MainActivity starts only after both commits have written the
                                    // values, and no "update" extra is added on this path.
                                    startActivity(
                                        Intent(
                                            this@Splash
                                            , MainActivity::class.java
                                        )
                                    )
                                    finish()
                                }
                            },
                            object : Response.ErrorListener {
                                // When the request fails, no activity is started and the splash
                                // stays on screen.
                                override fun onErrorResponse(error: VolleyError?) {
                                    org.a.a.a_2.a(this@Splash, "Exception check yout network")

                                }
                            }
                        )
                        // With caching turned off, each launch fetches the settings again instead
                        // of reusing a stored reply.
                        jsonObjectRequest.setShouldCache(false)
                        requestQueue.add(jsonObjectRequest)
                    } catch (e: Exception) {
                        org.a.a.a_2.a(this@Splash, "Exception check yout network")

                    }

                } else {
                    SuperToast(this@Splash).apply {
                        setText("Check Your Network Connection")
                        setDuration(SuperToast.Duration.MEDIUM)
                        setBackground(SuperToast.Background.RED)
                        setAnimations(SuperToast.Animations.POPUP)
                        show() }

                    // Offline users still reach MainActivity, with "update" set to "0". The ads
                    // preferences keep whatever an earlier online launch stored.
                    val intent = Intent(this@Splash, MainActivity::class.java)
                    intent.putExtra("update", "0")
                    startActivity(intent)
                    finish()
                }


            }
        }, splashDelay.toLong())
    }

}
