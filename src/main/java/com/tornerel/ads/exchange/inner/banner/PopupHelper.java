package com.tornerel.ads.exchange.inner.banner;

import android.view.Gravity;
import android.widget.PopupWindow;

/** Window type and named-position offsets for the Unity banner's popup. */
class PopupHelper {

    static void setWindowType(PopupWindow popup, int type) {
        popup.setWindowLayoutType(type);
    }

    /** The x offset for a Gravity alignment: left, centred or right in the parent. */
    static int horizontalOffset(int alignment, int width, int parentWidth) {
        switch (alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                return parentWidth - width;
            case Gravity.CENTER_HORIZONTAL:
                return (parentWidth - width) / 2;
            default:
                return 0;
        }
    }

    /** The y offset for a drop-down below the parent: top, centred or bottom in it. */
    static int verticalOffset(int alignment, int height, int parentHeight) {
        switch (alignment & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                return -height;
            case Gravity.CENTER_VERTICAL:
                return -(parentHeight + height) / 2;
            default:
                return -parentHeight;
        }
    }
}
