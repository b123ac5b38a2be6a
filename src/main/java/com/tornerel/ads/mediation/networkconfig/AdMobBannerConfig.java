/*
 * Turns a width in dp into an AdMob anchored adaptive banner size for the current orientation,
 * either from the width given at construction or, in the static variant, from the screen's width.
 */
package com.tornerel.ads.mediation.networkconfig;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

/**
 * For AdMob adaptive banners: the banner's width in dp (by default the screen's).
 */
public class AdMobBannerConfig extends NetworkConfig {
    private final int mAdaptiveWidthDp;

    public AdMobBannerConfig(int adaptiveWidthDp) {
        mAdaptiveWidthDp = adaptiveWidthDp;
    }

    public AdSize getAdaptiveBannerSize(Context context) {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, mAdaptiveWidthDp);
    }

    public static AdSize getDefaultAdaptiveBannerSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density gives dp, and the int cast truncates: 1080 px at density 2.625
        // is 411.43, so 411 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                (int) (metrics.widthPixels / metrics.density));
    }
}
