/*
 * Reports whether the system sees an active network that is connected.
 */
package com.calbezo.thebigoffapp.Activity.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

    /**
     * True when the device has a connected network.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, hence false; this checks link state only and contacts no
        // server.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
