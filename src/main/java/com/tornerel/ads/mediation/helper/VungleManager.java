/*
 * Tracks the native banner ad currently registered for each Vungle placement id and finishes it
 * during cleanup. A lazily created shared instance holds a concurrent map from placement id to ad.
 * putVungleNativeAd replaces any earlier entry for that placement. cleanUpBanner removes and
 * finishes an ad only while it is still the one mapped to that placement.
 */
package com.tornerel.ads.mediation.helper;

import android.support.annotation.NonNull;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.vungle.warren.VungleNativeAd;

import java.util.concurrent.ConcurrentHashMap;

public class VungleManager {

    private static final String TAG = "VungleManager";

    private static VungleManager sInstance;

    private ConcurrentHashMap<String, VungleNativeAd> activeBannerAds;

    private VungleManager() {
        activeBannerAds = new ConcurrentHashMap<>();
    }

    public static synchronized VungleManager getInstance() {
        if (sInstance == null) {
            sInstance = new VungleManager();
        }
        return sInstance;
    }

    public synchronized void putVungleNativeAd(@NonNull String placementId, VungleNativeAd vungleAd) {
        activeBannerAds.put(placementId,vungleAd);
    }

    public void cleanUpBanner(@NonNull String placementId, VungleNativeAd vungleAd) {
        VungleNativeAd nativeAd = activeBannerAds.get(placementId);
        // Reference comparison: an older ad passed for a placement that now holds a newer ad is
        // left alone, and neither removed nor finished.
        if (nativeAd == vungleAd) {
            LogUtil.d(TAG, "cleanUpBanner # finishDisplayingAd");
            activeBannerAds.remove(placementId);
            if (vungleAd != null) {
                // The entry is already removed, so if finishDisplayingAd throws, the exception is
                // only logged and the placement stays cleared.
                try {
                    vungleAd.finishDisplayingAd();
                } catch (Exception e) {
                    LogUtil.d(TAG,"error is " + e.toString());
                }
            }
        }
    }

    public void cleanUpBanner(@NonNull String placementId) {
        LogUtil.d(TAG, "cleanUpBanner");
        // This overload cleans up whatever ad is currently mapped to the placement; an unknown
        // placement does nothing.
        VungleNativeAd vungleAd = activeBannerAds.get(placementId);
        if (vungleAd != null) {
            cleanUpBanner(placementId, vungleAd);
        }
    }
}
