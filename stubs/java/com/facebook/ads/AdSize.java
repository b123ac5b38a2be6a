// Stand-in for Audience Network's banner sizes (in dp).
package com.facebook.ads;

public class AdSize {

    /**
     * Audience Network banners span the width; these widths are fixed.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(320, 50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(320, 90);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(300, 250);

    final int mWidth;
    final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
