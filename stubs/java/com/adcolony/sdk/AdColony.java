// Stand-in for the AdColony SDK: configure with an app id and its zones; a request for a
// configured zone fills, any other is not filled; a shown ad plays to its end and rewards.
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AdColony {

    private static final Set<String> zones = new HashSet<>();
    private static AdColonyAppOptions options;
    private static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static synchronized boolean configure(Application application, AdColonyAppOptions appOptions,
                                                 String appId, String... zoneIds) {
        if (application == null || TextUtils.isEmpty(appId) || zoneIds == null) {
            return false;
        }
        options = appOptions;
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    /**
     * Fill depends only on whether the zone was configured, and the answer is posted to the main
     * looper; the real SDK asks AdColony's servers, so a configured zone can still go unfilled
     * there.
     */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean filled;
        synchronized (AdColony.class) {
            filled = zoneId != null && zones.contains(zoneId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return filled;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
