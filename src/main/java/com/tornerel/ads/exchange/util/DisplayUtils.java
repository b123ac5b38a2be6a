/*
 * Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 2.75 gives 27.5, so 28
 * px.
 */
package com.tornerel.ads.exchange.util;

import android.content.Context;

public class DisplayUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
