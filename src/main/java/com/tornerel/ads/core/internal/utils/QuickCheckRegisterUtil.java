/*
 * Registers a receiver for connectivity broadcasts, once per process. Whenever the network is up
 * and AdUnitLoader still holds no config, the receiver loads the config again.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tornerel.ads.core.internal.config.AdUnitLoader;

/**
 * Registers a connectivity check: when the network comes back and no config is at hand yet,
 * the config is fetched again.
 */
public class QuickCheckRegisterUtil {
    private static boolean sRegistered;

    /**
     * Being synchronized and checking sRegistered, which is never reset, makes every later call a
     * no-op, so only one receiver is registered. Registering on the application context keeps the
     * receiver from holding an Activity.
     */
    public static synchronized void init(Context context) {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        final Context appContext = context.getApplicationContext();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (NetworkUtil.isNetworkConnected(appContext)
                        && AdUnitLoader.getInstance().getConfig() == null) {
                    AdUnitLoader.getInstance().load(appContext, null);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
