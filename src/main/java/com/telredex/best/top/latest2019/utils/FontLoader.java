package com.telredex.best.top.latest2019.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Each loader reads a font file from the hindifont folder in the app's assets.
 */
public class FontLoader {

    public static Typeface getDefaultTypeface(Context context)
    {
        // Always returns null.
        Typeface tf=null;
        return tf;
    }

    public static Typeface getHindiFont01(Context context)
    {
        Typeface hindiFont;
        // A new Typeface is created on every call and nothing is cached, so keep the result if it
        // is reused. A missing asset raises a RuntimeException.
        hindiFont = Typeface.createFromAsset(context.getAssets(), "hindifont/01.ttf");
        return hindiFont;
    }

    public static Typeface getHindiFont02(Context context)
    {
        Typeface hindiFont;
        hindiFont = Typeface.createFromAsset(context.getAssets(), "hindifont/02.ttf");
        return hindiFont;
    }

    public static Typeface getHindiFont03(Context context)
    {
        Typeface hindiFont;
        hindiFont = Typeface.createFromAsset(context.getAssets(), "hindifont/03.ttf");
        return hindiFont;
    }

    public static Typeface getHindiFont04(Context context)
    {
        Typeface hindiFont;
        hindiFont = Typeface.createFromAsset(context.getAssets(), "hindifont/04.ttf");
        return hindiFont;
    }

    public static Typeface getHindiFont05(Context context)
    {
        Typeface hindiFont;
        hindiFont = Typeface.createFromAsset(context.getAssets(), "hindifont/05.ttf");
        return hindiFont;
    }

    public static Typeface getHindiFont06(Context context)
    {
        Typeface hindiFont;
        hindiFont = Typeface.createFromAsset(context.getAssets(), "hindifont/06.ttf");
        return hindiFont;
    }
}
