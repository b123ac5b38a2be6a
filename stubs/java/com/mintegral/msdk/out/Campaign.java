// Stand-in for Mintegral's native campaign: the assets of one native ad, here made from its unit id.
package com.mintegral.msdk.out;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Campaign {

    private final String appName;

    Campaign(String unitId, int index) {
        appName = unitId + " #" + (index + 1);
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return "Campaign " + appName;
    }

    public String getAdCall() {
        return "Install";
    }

    /** The stand-in's campaigns are no apps: no package name. */
    public String getPackageName() {
        return "";
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public double getRating() {
        return 5.0;
    }

    public Drawable getIconDrawable() {
        return new ColorDrawable(Color.GRAY);
    }
}
