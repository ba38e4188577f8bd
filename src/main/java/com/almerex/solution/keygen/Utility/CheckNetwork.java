/*
 * Asks the system ConnectivityManager for the active network before a request is started.
 */
package com.almerex.solution.keygen.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {
    /**
     * A network that is still connecting counts as available.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives false. A network that is up but can't reach the server still
        // gives true, so request failures are handled by the callers.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
