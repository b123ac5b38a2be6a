/*
 * Drives a Mintegral standard rewarded video in one of two modes fixed at construction: a
 * header-bidding handler that loads and shows from a bid response, or a plain handler. Both share
 * one RewardVideoListener that maps SDK events to the ad listener, and loaded is reported only
 * after the video itself loads. In header-bidding mode, headerBidding must succeed before loadAd,
 * because the stored bid response supplies the load token and is used for the win and loss
 * notices. The mute setting is read on each load, from the network config or its default.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.mintegral.msdk.mtgbid.out.BidManager;
import com.mintegral.msdk.mtgbid.out.BidResponsed;
import com.mintegral.msdk.out.MTGBidRewardVideoHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.MintegralBidHelper;
import com.tornerel.ads.mediation.helper.MintegralHelper;
import com.tornerel.ads.mediation.networkconfig.MintegralRewardedVideoConfig;

public class MobvistaNormalRewardedVideo extends BaseRewardedVideo {

    private Context mContext;
    private BidManager mBidManager;
    /**
     * Set only by a successful headerBidding call and null until then. loadAd and both notices
     * read it.
     */
    private BidResponsed mBidResponse;
    /**
     * Exactly one of the two handlers is created, in the constructor. loadAd, isReady and show
     * choose between them by testing this field for null.
     */
    private MTGBidRewardVideoHandler mBidVideoHandler;
    private MTGRewardVideoHandler mVideoHandler;

    public MobvistaNormalRewardedVideo(Context context, ILineItem lineItem,
                                       RewardedVideoAdListener adListener, HeaderBiddingListener
                                               biddingListener) {
        super(context, lineItem, adListener, biddingListener);
        TAG = "MintegralNormalRewardedVideo";
        mContext = context;
        MintegralHelper.init(context, lineItem.getServerExtras());
        RewardVideoListener listener = new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String unitId) {
                LogUtil.d(TAG, "onVideoLoadSuccess: " + unitId);
                getAdListener().onAdLoaded();
            }

            @Override
            public void onLoadSuccess(String unitId) {
                // This is the first load stage only. Loaded is reported on onVideoLoadSuccess.
                LogUtil.d(TAG, "onLoadSuccess: " + unitId + ", waitVideoLoad");
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                LogUtil.d(TAG, "onVideoLoadFail: " + errorMsg);
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(errorMsg));
            }

            @Override
            public void onAdShow() {
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            // A reward is reported on the close of a view watched to its end, before the close
            // itself. The amount is truncated to int, so 2.9 becomes 2.
            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                LogUtil.d(TAG, "onAdClose, isCompleteView: " + isCompleteView + ", RewardName: " + rewardName + ", RewardAmout: " + rewardAmount);
                if (isCompleteView) {
                    getAdListener().onRewarded(new RewardedVideoAd.RewardItem(rewardName, (int) rewardAmount));
                }
                getAdListener().onAdClosed();
            }

            @Override
            public void onShowFail(String s) {
                // A failed show is reported as closed, so the caller still sees the show end.
                getAdListener().onAdClosed();
            }

            @Override
            public void onVideoAdClicked(String s) {
                getAdListener().onAdClicked();
            }

            @Override
            public void onVideoComplete(String s) {
                // Completion is reported here on its own. The reward comes later, from onAdClose.
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onEndcardShow(String unitId) {
                LogUtil.d(TAG, "onEndcardShow: " + unitId);
            }
        };

        String unitId = MintegralHelper.getAdUnitId(lineItem.getServerExtras());
        // The line item's header-bidding flag picks the mode. The BidManager exists only in this
        // mode.
        if (lineItem.isHeaderBidding()) {
            mBidManager = new BidManager(unitId);
            mBidVideoHandler = new MTGBidRewardVideoHandler(context, unitId);
            mBidVideoHandler.setRewardVideoListener(listener);
        } else {
            mVideoHandler = new MTGRewardVideoHandler(context, unitId);
            mVideoHandler.setRewardVideoListener(listener);
        }
    }

    @Override
    public void headerBidding() {
        // The helper reports the bid outcome to the header bidding listener. The callback here
        // only keeps a successful response for loadAd and the notices.
        MintegralBidHelper.doHeaderBidding(mBidManager, getHeaderBiddingListener(), new MintegralBidHelper
                .BidSuccessCallback() {

            @Override
            public void onSuccess(BidResponsed bidResponsed) {
                mBidResponse = bidResponsed;
            }
        });
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice winNotice) {
        // Both the win notice and the loss notice use the response stored by headerBidding,
        // together with the context from construction.
        MintegralBidHelper.sendWinNotice(mContext, mBidResponse, winNotice);
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice lossNotice) {
        MintegralBidHelper.sendLossNotice(mContext, mBidResponse, lossNotice);
    }

    @Override
    public void loadAd() {
        // A Mintegral rewarded video config is looked up for this network, falling back to the
        // global one as the method name states. It may be null.
        MintegralRewardedVideoConfig networkConfig =
                getNetworkConfigOrGlobal(MintegralRewardedVideoConfig.class);
        LogUtil.d(TAG, networkConfig != null ? "Has MintegralRewardedVideoConfig" :
                "Don't Has MintegralRewardedVideoConfig");

        // With no config, the class's default mute value is used.
        int playVideoMute = networkConfig != null ? networkConfig.getPlayVideoMute() :
                MintegralRewardedVideoConfig.getPlayVideoMuteDefault();
        LogUtil.d(TAG, "playVideoMute: " + playVideoMute);

        if (mBidVideoHandler != null) {
            LogUtil.d(TAG, "loadFromBid");
            mBidVideoHandler.playVideoMute(playVideoMute);
            // The bid token comes from the stored response, so this path needs a prior successful
            // headerBidding.
            mBidVideoHandler.loadFromBid(mBidResponse.getBidToken());
        } else {
            LogUtil.d(TAG, "load normal");
            mVideoHandler.playVideoMute(playVideoMute);
            mVideoHandler.load();
        }
    }

    @Override
    public boolean isReady() {
        // Readiness is asked of whichever handler this mode created.
        return mBidVideoHandler != null ? mBidVideoHandler.isBidReady() : mVideoHandler.isReady();
    }

    @Override
    public void show(Context context) {
        if (mBidVideoHandler != null) {
            LogUtil.d(TAG, "showFromBid");
            mBidVideoHandler.showFromBid("1");
        } else {
            LogUtil.d(TAG, "show normal");
            mVideoHandler.show("1");
        }
    }

    @Override
    public void destroy() {

    }
}
