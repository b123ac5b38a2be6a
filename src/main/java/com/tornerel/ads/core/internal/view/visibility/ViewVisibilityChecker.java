package com.tornerel.ads.core.internal.view.visibility;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells whether a view is on screen with at least a given share of its area.
 */
public class ViewVisibilityChecker {
    /**
     * @param rect reused for the visible part when given; may be null.
     */
    public boolean isVisible(View view, int minPercent, Rect rect) {
        if (view == null || !view.isShown() || view.getWindowToken() == null) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        if (area <= 0) {
            return false;
        }
        if (rect == null) {
            rect = new Rect();
        }
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visible = (long) rect.width() * rect.height();
        return visible * 100 >= area * minPercent;
    }
}
