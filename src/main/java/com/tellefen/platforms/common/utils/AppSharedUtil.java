package com.tellefen.platforms.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value cache of the game, kept in one SharedPreferences file.
 */
public class AppSharedUtil {
    private static final String FILE_NAME = "app_shared_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void clear(Context context) {
        getSp(context).edit().clear().apply();
    }

    // Returns defaultValue when the key is absent.
    public static Object get(Context context, String key, String defaultValue) {
        return getSp(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }
}
