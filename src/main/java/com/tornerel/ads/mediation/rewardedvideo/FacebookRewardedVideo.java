/*
 * Adapts Facebook Audience Network rewarded video to the CustomRewardedVideo contract, with
 * optional header bidding. headerBidding stores the bid response reported by FacebookBidHelper.
 * loadAd creates the RewardedVideoAd once, using the bid's placement id when a response is present
 * and the server-extras placement otherwise, and loads it with or without the bid payload. A
 * single S2S listener built in the constructor translates Facebook events into ad-listener calls.
 * show displays the ad and then reports the bid win.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.FacebookBidHelper;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookRewardedVideo extends CustomRewardedVideo {
    private Context mContext;
    private ILineItem mLineItem;
    private FacebookBidHelper.BidResponse mBidResponse;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Built once and attached to every load config, so one listener serves both the bid and
     * non-bid load paths.
     */
    private S2SRewardedVideoAdListener mAdListener;

    public FacebookRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        this.mLineItem = lineItem;
        FacebookHelper.init(context);
        // The bidding helper is set up only for header-bidding line items.
        if (mLineItem.isHeaderBidding()) {
            FacebookBidHelper.init(context);
        }

        mAdListener = new S2SRewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                getAdListener().onAdLoaded();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                getAdListener().onAdFailedToLoad(FacebookHelper.getAdError(adError));
            }

            /**
             * Invoked when the rewarded video ad was displayed on the screen to a user. For this
             * event, the user is considered to have started watching a rewarded video.
             */
            @Override
            public void onLoggingImpression(Ad ad) {
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onAdClicked(Ad ad) {
                getAdListener().onAdClicked();
            }

            @Override
            public void onRewardedVideoClosed() {
                getAdListener().onAdClosed();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Reaching the end of the video is treated as the reward: completion is reported,
                // then onRewarded with a null item, because Facebook supplies no type or amount
                // here.
                getAdListener().onVideoCompleted();
                getAdListener().onRewarded(null);
            }

            // Left empty because the reward was already reported on video completion; only a
            // server failure produces a further event.
            @Override
            public void onRewardServerSuccess() {
            }

            @Override
            public void onRewardServerFailed() {
                // A server-side reward failure can arrive after onRewarded has already fired on
                // completion.
                getAdListener().onRewardFailed();
            }
        };
    }

    /**
     * Requests a bid before start loading rewarded video ad.
     */
    @Override
    protected void headerBidding() {
        FacebookBidHelper.doHeaderBidding(mContext, mLineItem, FacebookAdBidFormat.REWARDED_VIDEO,
                getHeaderBiddingListener(), new FacebookBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(FacebookBidHelper.BidResponse bidResponse) {
                        // Stored for loadAd, which checks it to decide whether to load by bid.
                        mBidResponse = bidResponse;
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadAd() {
        // With a stored bid, the bid's placement id and payload are used; without one, the
        // placement id from the server extras is used.
        if (mBidResponse != null) {
            initRewardedVideo(mBidResponse.getBid().getPlacementId());
            mRewardedVideoAd.loadAd(mRewardedVideoAd.buildLoadAdConfig()
                    .withBid(mBidResponse.getBid().getPayload())
                    .withAdListener(mAdListener)
                    .build());
        } else {
            initRewardedVideo(FacebookHelper.getPlacementId(mLineItem.getServerExtras()));
            mRewardedVideoAd.loadAd(mRewardedVideoAd.buildLoadAdConfig()
                    .withAdListener(mAdListener)
                    .build());
        }
    }

    private void initRewardedVideo(String placementId) {
        // Only the first call creates the ad, so a placement id passed on a later load has no
        // effect and the existing ad is reloaded.
        if (mRewardedVideoAd == null) {
            mRewardedVideoAd = new RewardedVideoAd(mContext, placementId);
        }
    }

    /**
     * Returns true if ad is loaded and ready to display.
     *
     * @return <tt>true</tt> if ad is loaded and ready to display.
     */
    @Override
    protected boolean isReady() {
        // Readiness here depends only on the ad not being invalidated; there is no separate loaded
        // check.
        return !mRewardedVideoAd.isAdInvalidated();
    }

    /**
     * Shows the ad on the screen of your user and notifies the bid win.
     */
    @Override
    protected void show() {
        mRewardedVideoAd.show();
        // The win is reported right after show is called, on either load path, using whatever bid
        // response is stored.
        FacebookBidHelper.notifyWin(mBidResponse);
    }

    @Override
    protected void destroy() {
        // Guards against destroy being called before any load has created the ad.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
        }
    }
}
