/*
 * Reads the screen width and converts dp to pixels from the context's display metrics.
 */
package com.tornerel.ads.core.api.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * Pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Rounds to nearest: 50 dp at density 1.5 gives 75 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
