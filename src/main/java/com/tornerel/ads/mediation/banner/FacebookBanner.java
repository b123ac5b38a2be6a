/*
 * Shows Audience Network banners through an AdView, with optional header bidding. For bidding line
 * items, headerBidding asks FacebookBidHelper for a bid and keeps the response. loadAd then builds
 * the view with the bid's placement id and loads it with the bid payload, or, with no bid, uses
 * the placement id from server extras. One AdListener forwards load, click and error events, and
 * on a visibility-checked impression it reports shown and calls notifyWin. The view is created on
 * the first loadAd and reused after that.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.FacebookBidHelper;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookBanner extends CustomBanner {
    private Context mContext;
    private ILineItem mLineItem;
    private AdView mAdView;
    private AdListener mAdListener;
    /**
     * Set only by the bid success callback; it stays null when bidding was not run or did not
     * succeed, and then loadAd loads without a bid. headerBidding has to finish before loadAd for
     * the bid to be used.
     */
    private FacebookBidHelper.BidResponse mBidResponse;

    public FacebookBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        this.mLineItem = lineItem;
        FacebookHelper.init(context);
        // The bid helper is initialized only for header-bidding line items.
        if (mLineItem.isHeaderBidding()) {
            FacebookBidHelper.init(context);
        }
        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                getAdListener().onAdLoaded();
                final InteractionChecker checker = new InteractionChecker(mContext);
                checker.checkImpression(mAdView, new SimpleImpressionListener() {
                    @Override
                    public void onImpression() {
                        getAdListener().onAdShown();
                        // Passes the stored response, which is null when the ad was loaded without
                        // a bid.
                        FacebookBidHelper.notifyWin(mBidResponse);
                    }
                });
            }

            // Left empty; shown comes from the InteractionChecker instead.
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                getAdListener().onAdClicked();
            }

            @Override
            public void onError(Ad ad, AdError e) {
                getAdListener().onAdFailedToLoad(FacebookHelper.getAdError(e));
            }
        };
    }

    @Override
    protected void headerBidding() {
        FacebookAdBidFormat bidFormat = getBidFormat(mLineItem.getBannerAdSize());
        FacebookBidHelper.doHeaderBidding(mContext, mLineItem, bidFormat,
                getHeaderBiddingListener(), new FacebookBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(FacebookBidHelper.BidResponse response) {
                        mBidResponse = response;
                    }
                });
    }

    /**
     * BANNER_320_100 maps to BANNER_HEIGHT_90 and BANNER_300_250 to BANNER_HEIGHT_250. Every other
     * size, including BANNER_728_90, keeps BANNER_HEIGHT_50.
     */
    private FacebookAdBidFormat getBidFormat(BannerAdSize adSizeEnum) {
        FacebookAdBidFormat bidFormat = FacebookAdBidFormat.BANNER_HEIGHT_50;
        switch (adSizeEnum) {
            case BANNER_320_50:
                bidFormat = FacebookAdBidFormat.BANNER_HEIGHT_50;
                break;
            case BANNER_320_100:
                bidFormat = FacebookAdBidFormat.BANNER_HEIGHT_90;
                break;
            case BANNER_300_250:
                bidFormat = FacebookAdBidFormat.BANNER_HEIGHT_250;
        }
        return bidFormat;
    }

    @Override
    protected void loadAd() {
        // When a bid response exists, both the placement id and the payload come from the bid.
        if (mBidResponse != null) {
            initAdView(mBidResponse.getBid().getPlacementId());
            mAdView.loadAd(mAdView.buildLoadAdConfig()
                    .withBid(mBidResponse.getBid().getPayload())
                    .withAdListener(mAdListener).build());
        } else {
            initAdView(FacebookHelper.getPlacementId(mLineItem.getServerExtras()));
            mAdView.loadAd(mAdView.buildLoadAdConfig()
                    .withAdListener(mAdListener).build());
        }
    }

    private void initAdView(String placementId) {
        // Only the first call creates the view. Later calls ignore placementId, so the view keeps
        // the first load's placement and size.
        if (mAdView == null) {
            mAdView = new AdView(mContext, placementId,
                    getAdSize(mLineItem.getBannerAdSize()));
        }
    }

    /**
     * BANNER_320_100 maps to BANNER_HEIGHT_90 and BANNER_300_250 to RECTANGLE_HEIGHT_250. Every
     * other size, including BANNER_728_90, keeps BANNER_HEIGHT_50.
     */
    private AdSize getAdSize(BannerAdSize adSizeEnum) {
        AdSize adSize = AdSize.BANNER_HEIGHT_50;
        switch (adSizeEnum) {
            case BANNER_320_50:
                adSize = AdSize.BANNER_HEIGHT_50;
                break;
            case BANNER_320_100:
                adSize = AdSize.BANNER_HEIGHT_90;
                break;
            case BANNER_300_250:
                adSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
        }

        return adSize;
    }

    @Override
    protected boolean isReady() {
        // Uses mAdView directly, so it needs loadAd to have run first. It returns true until
        // Audience Network marks the loaded ad invalidated.
        return !mAdView.isAdInvalidated();
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    protected void destroy() {
        // The view is null when loadAd was never called.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
