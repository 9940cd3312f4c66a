/*
 * Static fields that carry state between screens: the image and colour picked for editing, the
 * status text and feed URL, fonts, ad flags and the downloaded backgrounds JSON. Values live as
 * long as the process, and each screen reads what an earlier one wrote.
 */
package com.telredex.best.top.latest2019.utils;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.telredex.best.top.latest2019.Activities.MainActivity;

public class AppConfig {
    public static Bitmap editBitmap;
    public static String backgroundUrl;
    public static String pendingTitle;
    public static String savedImagePath;

    public static int fragmentMode = 2;

    public static Bitmap savedBitmap;

    public static boolean backgroundSet;
    /**
     * CategoryFragment overwrites this initial text with the real feed URL before the refresh
     * handler reads it.
     */
    public static String statusFeedUrl="Kai Nai";
    public static String statusText;

    public static boolean colorChosen;
    public static int selectedColor;

    public static int selectedSize;

    public static Typeface customTypeface;


    public static boolean adsLoaded;

    public static String backgroundsJson;

    public static boolean showAds = true;


    /**
     * A fixed label taken from MainActivity's simple class name.
     */
    public final static String clipLabel = MainActivity.class.getSimpleName();

}
