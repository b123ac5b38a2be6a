/*
 * Small view helpers: detach a view from its parent ViewGroup, and make a unique view id.
 */
package com.tornerel.ads.core.api.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Null-safe.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int generateViewIdCompat() {
        // Delegates to View.generateViewId, available from API level 17.
        return View.generateViewId();
    }
}
