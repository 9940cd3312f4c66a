package com.telredex.best.top.latest2019.helpers;

import android.app.Activity;

import com.telredex.best.top.latest2019.utils.AppConfig;

public class TextHelper {

    /**
     * Keeps the fitted text size, in px, in AppConfig.selectedSize.
     */
    public static void applyTextSize(int size, Activity activity) {
        AppConfig.selectedSize = size;
    }
}
