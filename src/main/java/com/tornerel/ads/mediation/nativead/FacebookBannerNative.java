/*
 * Loads a Facebook Audience Network native banner ad, optionally through header bidding.
 * headerBidding stores a winning bid response. loadAd then loads the ad from that bid's placement
 * and payload, or from the placement in server extras when no bid is held. Ad events are forwarded
 * to the framework listener, and the impression callback also reports the bid win. getAdView wraps
 * the framework layout in Facebook's own NativeAdLayout and registers views for interaction; it
 * and the other readers need loadAd to have created mNativeAd.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.FacebookBidHelper;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookBannerNative extends BaseNative {

    private Context mContext;
    private ILineItem mLineItem;
    NativeAdBase mNativeAd;
    /**
     * Set only by a successful header bid; null otherwise.
     */
    private FacebookBidHelper.BidResponse mBidResponse;

    public FacebookBannerNative(Context context, ILineItem lineItem, AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
        this.mContext = context;
        this.mLineItem = lineItem;

        FacebookHelper.init(context);
        // The bid helper is set up only for header-bidding line items.
        if (mLineItem.isHeaderBidding()) {
            FacebookBidHelper.init(context);
        }
    }

    @Override
    public void headerBidding() {
        FacebookBidHelper.doHeaderBidding(mContext, mLineItem,
                getBidFormat(), getHeaderBiddingListener(),
                new FacebookBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(FacebookBidHelper.BidResponse bidResponse) {
                        mBidResponse = bidResponse;
                    }
                });
    }

    /**
     * Package-private hooks for the bid format and the ad object that loadAd creates; getAdView
     * below casts that object to NativeBannerAd.
     */
    FacebookAdBidFormat getBidFormat() {
        return FacebookAdBidFormat.NATIVE_BANNER;
    }

    NativeAdBase newAd(Context context, String placementId) {
        return new NativeBannerAd(context, placementId);
    }

    @Override
    public void loadAd() {
        NativeAdListener listener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                LogUtil.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                getAdListener().onAdFailedToLoad(FacebookHelper.getAdError(adError));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                getAdListener().onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                getAdListener().onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                getAdListener().onAdShown();
                // The bid win is reported at impression time, not when the ad loads.
                FacebookBidHelper.notifyWin(mBidResponse);
            }
        };
        // With a bid, both placement and payload come from the bid; without one, the placement is
        // read from server extras. Both paths request caching of all media and use the same
        // listener.
        if (mBidResponse != null) {
            mNativeAd = newAd(mContext, mBidResponse.getBid().getPlacementId());
            mNativeAd.loadAd(
                    mNativeAd.buildLoadAdConfig()
                            .withBid(mBidResponse.getBid().getPayload())
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(listener)
                            .build());
        } else {
            mNativeAd = newAd(mContext,
                    FacebookHelper.getPlacementId(mLineItem.getServerExtras()));
            mNativeAd.loadAd(
                    mNativeAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(listener)
                            .build());
        }
    }

    @Override
    public boolean isReady() {
        // Needs loadAd to have run, since mNativeAd is created there; an invalidated ad counts as
        // not ready.
        return !mNativeAd.isAdInvalidated();
    }

    @Override
    public FeedType getFeedType() {
        return FeedType.UNKNOWN;
    }

    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        FacebookHelper.fillAdContentInfo(nativeData, mNativeAd);
        return nativeData;
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        // Every Facebook view below is created with the root layout's context.
        Context context = nativeAdLayout.getRootLayout().getContext();

        com.facebook.ads.NativeAdLayout facebookNativeAdLayout = new com.facebook.ads.NativeAdLayout(context);
        // The framework root becomes a child of Facebook's layout, and AdOptionsView below is tied
        // to that outer layout.
        facebookNativeAdLayout.addView(nativeAdLayout.getRootLayout());

        nativeAdLayout.setTitle(mNativeAd.getAdHeadline());
        nativeAdLayout.setBody(mNativeAd.getAdBodyText());
        nativeAdLayout.setAdvertiser(mNativeAd.getSponsoredTranslation());
        nativeAdLayout.setCallToAction(mNativeAd.getAdCallToAction());

        // Stays null when the layout has no icon slot and is passed as null to
        // registerViewForInteraction.
        MediaView iconView = null;
        if (nativeAdLayout.hasIconLayout()) {
            iconView = new MediaView(context);
            nativeAdLayout.setIconView(iconView);
        }
        if (nativeAdLayout.hasAdChoicesLayout()) {
            nativeAdLayout.setAdChoicesView(new AdOptionsView(context, mNativeAd, facebookNativeAdLayout));
        }
        NativeAdBase.Rating rating = mNativeAd.getAdStarRating();
        // A rating is set only when the ad provides one.
        if (rating != null) {
            nativeAdLayout.setRating(rating.getValue());
        }
        nativeAdLayout.setStore(mNativeAd.getAdSocialContext());

        ((NativeBannerAd) mNativeAd).registerViewForInteraction(
                nativeAdLayout.getRootLayout(),
                iconView, nativeAdLayout.getInteractiveViewList());
        // The outer Facebook layout is returned rather than the framework root, which was
        // registered above together with the icon view and the interactive views.
        return facebookNativeAdLayout;
    }

    @Override
    public void destroy() {
        // Skipped when loadAd never created an ad.
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }
}
