// Stand-in for MoPub's bundled drawables: the privacy information icon.
package com.mopub.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON;

    public Drawable createDrawable(Context context) {
        return new ColorDrawable(Color.LTGRAY);
    }
}
