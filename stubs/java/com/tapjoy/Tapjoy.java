// Stand-in for the Tapjoy SDK: connect with an SDK key, then placements by name request and show
// their content (a shown video plays to its end and is dismissed).
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public final class Tapjoy {

    private static volatile boolean connected;
    private static String userConsent;
    private static boolean debugEnabled;
    private static Activity activity;

    private Tapjoy() {
    }

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean connect(Context context, final String sdkKey, Hashtable<String, Object> connectFlags,
                                  final TJConnectListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty SDK key connects here, and the context and connect flags are
                // ignored, where the real Tapjoy SDK checks the key with Tapjoy's servers.
                if (TextUtils.isEmpty(sdkKey)) {
                    listener.onConnectFailure();
                } else {
                    connected = true;
                    listener.onConnectSuccess();
                }
            }
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void onActivityStart(Activity a) {
        activity = a;
    }

    public static void onActivityStop(Activity a) {
        if (activity == a) {
            activity = null;
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
