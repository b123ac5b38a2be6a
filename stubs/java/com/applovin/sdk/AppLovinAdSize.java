// Stand-in for AppLovin's banner sizes (in dp).
package com.applovin.sdk;

public class AppLovinAdSize {

    public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50);
    public static final AppLovinAdSize LEADER = new AppLovinAdSize(728, 90);
    public static final AppLovinAdSize MREC = new AppLovinAdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    private AppLovinAdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
