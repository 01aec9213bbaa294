/*
 * Static helpers that read and write single string or int values in a named private
 * SharedPreferences file, with the caller choosing the file and key each time. Reads return
 * defaultValue when the key is missing.
 */
package com.prironia.status2020.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {

    private SharedPrefUtils() {
    }

    private static SharedPreferences getPreferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key, String defaultValue) {
        return getPreferences(context, file).getString(key, defaultValue);
    }

    public static void setString(Context context, String file, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is discarded;
        // setInt does the same.
        getPreferences(context, file).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        return getPreferences(context, file).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String file, String key, int value) {
        getPreferences(context, file).edit().putInt(key, value).commit();
    }
}
