/*
 * Supplies the two hooks FacebookBannerNative calls: the NATIVE bid format and a NativeAd for the
 * placement. It also maps the creative type to a FeedType and builds the view through
 * FacebookHelper. The casts of mNativeAd below rely on it holding the NativeAd that newAd
 * returned.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.FacebookHelper;

/**
 * Facebook normal native format: FacebookBannerNative's bidding, loading and notices with a
 * NativeAd, bound to the layout by FacebookHelper.
 */
public class FacebookNormalNative extends FacebookBannerNative {

    public FacebookNormalNative(Context context, ILineItem lineItem, AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    @Override
    FacebookAdBidFormat getBidFormat() {
        return FacebookAdBidFormat.NATIVE;
    }

    @Override
    NativeAdBase newAd(Context context, String placementId) {
        // This is a full NativeAd rather than a banner-style ad, which is what getFeedType and
        // getAdView expect when they cast.
        return new NativeAd(context, placementId);
    }

    /**
     * Image and carousel creatives show as a large image; other types are unknown.
     */
    @Override
    public FeedType getFeedType() {
        // VIDEO maps to VIDEO, IMAGE and CAROUSEL to LARGE_IMAGE, and any other constant falls to
        // UNKNOWN.
        switch (((NativeAd) mNativeAd).getAdCreativeType()) {
            case VIDEO:
                return FeedType.VIDEO;
            case IMAGE:
            case CAROUSEL:
                return FeedType.LARGE_IMAGE;
            default:
                return FeedType.UNKNOWN;
        }
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        // The view returned is whatever FacebookHelper builds from the layout and the ad.
        return FacebookHelper.fillNativeAdLayout(nativeAdLayout, (NativeAd) mNativeAd);
    }
}
