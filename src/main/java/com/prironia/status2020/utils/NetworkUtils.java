/*
 * Reports whether the device has an active network that is connected, and answers false when the
 * context, the connectivity service or the active network is missing.
 */
package com.prironia.status2020.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as unavailable; only a fully connected one
        // passes.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
