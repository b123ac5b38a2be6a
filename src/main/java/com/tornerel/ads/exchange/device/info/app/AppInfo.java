/*
 * Looks up the host package's versionName through PackageManager, and returns an empty string when
 * that name is null or the lookup throws.
 */
package com.tornerel.ads.exchange.device.info.app;

import android.content.Context;

public class AppInfo {
    /** The host app's versionName, "" when unknown. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
