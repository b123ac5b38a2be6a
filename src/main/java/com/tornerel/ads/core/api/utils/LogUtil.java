/*
 * Forwards debug, info and error messages to android.util.Log under the tag prefixed with
 * TorneRelAds_, e.g. Tracker logs as TorneRelAds_Tracker, checking the SDK's log flag on each call
 * so it can be switched at runtime.
 */
package com.tornerel.ads.core.api.utils;

import android.util.Log;

import com.tornerel.ads.core.api.TorneRelAds;

/**
 * The SDK's log; silent unless logging is enabled.
 */
public class LogUtil {
    private static final String PREFIX = "TorneRelAds_";

    public static void d(String tag, String msg) {
        if (TorneRelAds.getDefault().isLogEnable()) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (TorneRelAds.getDefault().isLogEnable()) {
            Log.i(PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (TorneRelAds.getDefault().isLogEnable()) {
            Log.e(PREFIX + tag, msg);
        }
    }
}
