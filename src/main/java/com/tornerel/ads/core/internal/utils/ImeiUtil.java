/*
 * Keeps the Android ID from the secure settings in a static field; getDeviceId returns null until
 * init has run.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id, read once on start.
 */
public class ImeiUtil {
    private static String sDeviceId;

    public static void init(Context context) {
        sDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return sDeviceId;
    }
}
