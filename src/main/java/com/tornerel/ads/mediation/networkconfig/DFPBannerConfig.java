package com.tornerel.ads.mediation.networkconfig;

/**
 * For Ad Manager (DFP/Adx) adaptive banners, as AdMobBannerConfig.
 */
public class DFPBannerConfig extends AdMobBannerConfig {

    public DFPBannerConfig(int adaptiveWidthDp) {
        super(adaptiveWidthDp);
    }
}
