package com.telredex.best.top.latest2019.utils;

import android.content.Context;

import com.a.a.n;
import com.a.a.s;

final class ErrorListener implements n.a_2 {
    final Context context;

    /**
     * The error is not inspected; every failure passes the same fixed text with the stored
     * context.
     */
    public final void a(s error) {
        org.a.a.a_2.a(this.context, (CharSequence)"Exception check yout network");
    }

    ErrorListener(Context context) {
        super();
        this.context = context;
    }
}
