// Stand-in for Audience Network's native ad: an image creative once loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public enum AdCreativeType {
        UNKNOWN, IMAGE, VIDEO, CAROUSEL
    }

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public AdCreativeType getAdCreativeType() {
        return isLoaded() ? AdCreativeType.IMAGE : AdCreativeType.UNKNOWN;
    }

    /**
     * Ignores both MediaViews, which Audience Network fills with the ad's media and icon.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView,
                                           List<View> clickableViews) {
        register(view, clickableViews);
    }
}
