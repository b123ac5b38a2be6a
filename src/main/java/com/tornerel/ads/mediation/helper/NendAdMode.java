/*
 * Integer mode codes for Nend native and interstitial ads; NendHelper's mode getters default to
 * NORMAL, which is zero.
 */
package com.tornerel.ads.mediation.helper;

public class NendAdMode {
    public static class NativeMode {
        public static final int NORMAL = 0;
        public static final int VIDEO = 1;
    }

    public static class InterstitialMode {
        public static final int NORMAL = 0;
        public static final int VIDEO = 1;
        public static final int FULLSCREEN = 2;
    }
}
