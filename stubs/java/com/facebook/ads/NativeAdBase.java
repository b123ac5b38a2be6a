// Stand-in for Audience Network's native ad base (native and native banner): texts for its
// placement, a load that answers through LoadAdConfig, and the impression and clicks of the views
// that the app registers.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    /** A star rating; the stand-in's ads have none. */
    public static class Rating {
        private final double mValue;

        Rating(double value) {
            mValue = value;
        }

        public double getValue() {
            return mValue;
        }
    }

    private final String mPlacementId;
    private LoadAdConfig<NativeAdListener> mConfig;
    private boolean mLoaded;
    private boolean mDestroyed;

    NativeAdBase(Context context, String placementId) {
        mPlacementId = placementId;
    }

    /**
     * These texts are fixed and built from the placement id, where Audience Network returns the
     * loaded ad's own texts; the star rating is always null.
     */
    public String getAdHeadline() {
        return "Audience Network ad " + mPlacementId;
    }

    public String getAdBodyText() {
        return "A native ad of placement " + mPlacementId;
    }

    public String getAdvertiserName() {
        return "Audience Network";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public Rating getAdStarRating() {
        return null;
    }

    public LoadAdConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        mConfig = config;
        config.load(this, mPlacementId, new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
            }
        });
    }

    public boolean isAdInvalidated() {
        return !mLoaded || mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }

    boolean isLoaded() {
        return mLoaded;
    }

    void register(View root, List<View> clickables) {
        if (mLoaded && !mDestroyed) {
            mConfig.watch(this, root, clickables);
        }
    }
}
