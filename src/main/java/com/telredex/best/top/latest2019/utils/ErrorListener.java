/*
 * Volley error callback that, on any request failure, calls org.a.a.a_2.a with the stored context
 * and a fixed message.
 */
package com.telredex.best.top.latest2019.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorListener implements Response.ErrorListener {
    final Context context;

    public final void onErrorResponse(VolleyError error) {
        org.a.a.a_2.a(this.context, "Exception check yout network");
    }

    ErrorListener(Context context) {
        super();
        this.context = context;
    }
}
