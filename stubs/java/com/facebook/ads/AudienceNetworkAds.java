// Stand-in for Audience Network's SDK start: the stand-in's ads need nothing started.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    /** The stand-in runs no separate ads process. */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
