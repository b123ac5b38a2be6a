/*
 * Maps the active network's legacy type to an OpenRTB connection code, returning 0 for no
 * connection, for any other type, or when anything throws.
 */
package com.tornerel.ads.exchange.device.info.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {
    /** OpenRTB connection type: 0 unknown, 1 ethernet, 2 wifi, 3 cellular. */
    public static int getConnectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Example: a connected Wi-Fi network has TYPE_WIFI and returns 2, while a Bluetooth or
            // VPN network falls to the default and returns 0.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                    return 1;
                case ConnectivityManager.TYPE_WIFI:
                    return 2;
                case ConnectivityManager.TYPE_MOBILE:
                    return 3;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
