package com.telredex.best.top.latest2019.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads typefaces from bundled asset font files, creating a new Typeface on every call.
 */
public class FontLoader {

    public static Typeface getDefaultTypeface(Context context)
    {
        // Returns null for any context; no asset is read.
        return null;
    }

    public static Typeface getHindiFont01(Context context)
    {
        // The other five Hindi methods follow the same pattern, each reading a different numbered
        // file under hindifont/ in the app's assets.
        return Typeface.createFromAsset(context.getAssets(), "hindifont/01.ttf");
    }

    public static Typeface getHindiFont02(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(), "hindifont/02.ttf");
    }

    public static Typeface getHindiFont03(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(), "hindifont/03.ttf");
    }

    public static Typeface getHindiFont04(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(), "hindifont/04.ttf");
    }

    public static Typeface getHindiFont05(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(), "hindifont/05.ttf");
    }

    public static Typeface getHindiFont06(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(), "hindifont/06.ttf");
    }
}
