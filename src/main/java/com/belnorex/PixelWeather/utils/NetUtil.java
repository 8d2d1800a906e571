/*
 * Reports connectivity as an int flag, inverted from what a boolean check would suggest.
 */
package com.belnorex.PixelWeather.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /**
     * 1 when there is no connected network, else 0.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and a known but unconnected one both give 1; only a connected network
        // gives 0.
        return info == null || !info.isConnected() ? 1 : 0;
    }
}
