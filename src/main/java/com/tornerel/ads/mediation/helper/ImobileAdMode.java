/*
 * Integer codes for the i-mobile native mode read from server extras.
 */
package com.tornerel.ads.mediation.helper;

public class ImobileAdMode {
    public static class NativeMode {
        public static final int NORMAL = 0;
        public static final int INLINE_FULLSCREEN = 1;
        public static final int ICON_ADS = 2;
    }
}
