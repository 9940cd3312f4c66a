package com.telredex.best.top.latest2019.utils;

import com.a.a.n;

import org.json.JSONObject;

final class JsonSuccessListener<T> implements n.b_2 <JSONObject> {
    /**
     * One shared instance holding no state, so every request can reuse it.
     */
    public static final JsonSuccessListener INSTANCE;

    public final void a(JSONObject response) {
        // Each success overwrites the previous JSON text.
        AppConfig.statusJson = response.toString();
    }

    static {
        JsonSuccessListener listener = new JsonSuccessListener();
        INSTANCE = listener;
    }
}
