/*
 * Volley success callback that stores each JSON response as a string in AppConfig.backgroundsJson,
 * overwriting any earlier value. One shared instance serves every request.
 */
package com.telredex.best.top.latest2019.utils;

import com.android.volley.Response;

import org.json.JSONObject;

final class JsonSuccessListener implements Response.Listener <JSONObject> {
    public static final JsonSuccessListener INSTANCE = new JsonSuccessListener();

    public final void onResponse(JSONObject response) {
        AppConfig.backgroundsJson = response.toString();
    }
}
