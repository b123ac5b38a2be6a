/*
 * Turns each banner size's dp dimensions into pixels for a given context through ScreenUtil, so
 * the result follows that display's density.
 */
package com.tornerel.ads.core.api.model;

import android.content.Context;

import com.tornerel.ads.core.api.utils.ScreenUtil;

/**
 * Banner sizes in dp. SMART_BANNER spans the screen width.
 */
public enum BannerAdSize {
    BANNER_320_50(320, 50),
    BANNER_320_100(320, 100),
    BANNER_300_250(300, 250),
    BANNER_468_60(468, 60),
    BANNER_728_90(728, 90),
    SMART_BANNER(-1, 50);

    private final int widthDp;
    private final int heightDp;

    BannerAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * Pixels.
     */
    public int getWidth(Context context) {
        // A negative width marks the full screen width; otherwise, e.g., BANNER_320_50 at density
        // 2.0 gives 640 px.
        return widthDp < 0 ? ScreenUtil.getScreenWidth(context) : ScreenUtil.dp2px(context, widthDp);
    }

    /**
     * Pixels.
     */
    public int getHeight(Context context) {
        return ScreenUtil.dp2px(context, heightDp);
    }
}
