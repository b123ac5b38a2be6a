package com.tornerel.ads.exchange.util;

import android.util.Log;

import com.tornerel.ads.exchange.DspMob;

/** The exchange's debug log, written in test mode only. */
public class Logger {
    public static void log(String tag, String msg) {
        if (DspMob.isTestMode()) {
            Log.d(tag, msg);
        }
    }
}
