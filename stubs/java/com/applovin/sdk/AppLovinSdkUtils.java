// Stand-in for AppLovin's SDK utilities: a tablet is a screen at least 600dp wide on its short side.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
