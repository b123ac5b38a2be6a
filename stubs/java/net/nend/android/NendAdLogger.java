// Stand-in for the nend SDK's logger: the log level that NendHelper sets for the whole SDK.
package net.nend.android;

import android.util.Log;

public class NendAdLogger {

    public enum LogLevel { DEBUG, OFF }

    private static LogLevel sLevel = LogLevel.OFF;

    public static void setLogLevel(LogLevel level) {
        sLevel = level;
    }

    static void d(String message) {
        if (sLevel == LogLevel.DEBUG) {
            Log.d("nend", message);
        }
    }
}
