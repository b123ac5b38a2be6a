/*
 * NORMAL is 0 in both groups, so a mode value has meaning only with the ad type it was read for.
 */
package com.tornerel.ads.mediation.helper;

/**
 *  mode for mintegral interstitial and rewardedvideo ads
 * */
public class MintegralAdMode {
    public static class RewardedVideoMode {
        public static final int NORMAL = 0;
        public static final int INTERACTIVE_ADS = 1;
    }

    public static class InterstitialMode {
        public static final int NORMAL = 0;
        public static final int VIDEO = 1;
    }
}
