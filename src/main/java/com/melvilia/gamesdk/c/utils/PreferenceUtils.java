/*
 * Stores SDK booleans in one private preferences file named dy_sdk, so all keys share one
 * namespace.
 */
package com.melvilia.gamesdk.c.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("dy_sdk", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, boolean value) {
        // apply returns at once and writes to disk in the background.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

}
