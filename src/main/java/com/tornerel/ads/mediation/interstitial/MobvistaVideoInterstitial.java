/*
 * Wraps Mintegral's interstitial video, with a path chosen at construction by
 * iLineItem.isHeaderBidding(). The bidding path uses a BidManager and a bid handler; otherwise a
 * plain video handler is used. In bidding mode, headerBidding must succeed before loadAd, because
 * its callback stores the bid response. loadAd uses that response's token, and the win and loss
 * notices send it. loadAd also applies a mute setting from config. The shared listener reports
 * loaded only once the video itself has loaded, and it maps both close and show failure to
 * onAdClosed.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGBidInterstitialVideoHandler;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.mtgbid.out.BidManager;
import com.mintegral.msdk.mtgbid.out.BidResponsed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.MintegralBidHelper;
import com.tornerel.ads.mediation.helper.MintegralHelper;
import com.tornerel.ads.mediation.networkconfig.MintegralVideoInterstitialConfig;

public class MobvistaVideoInterstitial extends BaseInterstitial {

    private Context mContext;
    private MTGInterstitialVideoHandler mVideoHandler;
    private MTGBidInterstitialVideoHandler mBidVideoHandler;
    /**
     * Shared by both handlers, so load, show, close and click events are mapped the same way in
     * either path.
     */
    private InterstitialVideoListener mListener;
    private BidManager mBidManager;
    /**
     * Set only by the header-bidding success callback. Bidding-mode loadAd and both win and loss
     * notices read it.
     */
    private BidResponsed mBidResponse;

    public MobvistaVideoInterstitial(Context context, ILineItem iLineItem, AdListener listener, HeaderBiddingListener headerBiddingListener) {
        super(context, iLineItem, listener, headerBiddingListener);
        TAG = "MintegralVideoInterstitial";
        mContext = context;

        MintegralHelper.init(context, iLineItem.getServerExtras());
        mListener = new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(String s) {
                LogUtil.d(TAG, "onLoadSuccess, waitVideoLoad");
                // 等待 Video 加载完成再调用 getAdListener().onAdLoaded();
            }

            @Override
            public void onVideoLoadSuccess(String s) {
                LogUtil.d(TAG, "onVideoLoadSuccess");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                LogUtil.d(TAG, "onVideoLoadFail: " + errorMsg);
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(errorMsg));
            }

            @Override
            public void onAdShow() {
                getAdListener().onAdShown();
            }

            // isCompleteView is only logged. A closed ad is reported as closed whether or not the
            // video was watched to the end.
            @Override
            public void onAdClose(boolean isCompleteView) {
                LogUtil.d(TAG, "onAdClose, isCompleteView: " + isCompleteView);
                getAdListener().onAdClosed();
            }

            @Override
            public void onShowFail(String errorMsg) {
                LogUtil.d(TAG, "onShowFail: " + errorMsg);
                getAdListener().onAdClosed();
            }

            @Override
            public void onVideoAdClicked(String s) {
                getAdListener().onAdClicked();
            }

            @Override
            public void onVideoComplete(String s) {
                LogUtil.d(TAG, "onVideoComplete");
            }

            // Completion and reward-alert status are logged here and are not forwarded to the ad
            // listener.
            @Override
            public void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus) {
                LogUtil.d(TAG, "isComplete: " + isCompleteView + " and rewardAlertStatus: " + rewardAlertStatus);
            }

            @Override
            public void onEndcardShow(String unitId) {
                LogUtil.d(TAG, "onEndcardShow");
            }
        };

        String adUnitId = MintegralHelper.getAdUnitId(iLineItem.getServerExtras());
        // Exactly one of mBidVideoHandler and mVideoHandler is created. Later methods pick their
        // path by testing mBidVideoHandler for null.
        if (iLineItem.isHeaderBidding()) {
            mBidManager = new BidManager(adUnitId);
            mBidVideoHandler = new MTGBidInterstitialVideoHandler(context, adUnitId);
            mBidVideoHandler.setInterstitialVideoListener(mListener);
        } else {
            mVideoHandler = new MTGInterstitialVideoHandler(context, adUnitId);
            mVideoHandler.setInterstitialVideoListener(mListener);
        }
    }

    @Override
    public void headerBidding() {
        // The helper reports the bid outcome to the header-bidding listener. This callback only
        // keeps the response for the later load and notices.
        MintegralBidHelper.doHeaderBidding(mBidManager, getHeaderBiddingListener(), new MintegralBidHelper.BidSuccessCallback() {
            @Override
            public void onSuccess(BidResponsed bidResponse) {
                mBidResponse = bidResponse;
            }
        });
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        MintegralBidHelper.sendWinNotice(mContext, mBidResponse, bidWinNotice);
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        MintegralBidHelper.sendLossNotice(mContext, mBidResponse, bidLossNotice);
    }

    @Override
    public void loadAd() {
        int playVideoMute;
        // The mute setting comes from the network's config, or from the global one when that
        // exists, and otherwise from the class default. The value is passed unchanged to whichever
        // handler loads.
        MintegralVideoInterstitialConfig config = getNetworkConfigOrGlobal(MintegralVideoInterstitialConfig.class);
        LogUtil.d(TAG, config != null ? "Has MintegralVideoInterstitialConfig" : "Don't Has MintegralVideoInterstitialConfig");
        if (config != null) {
            playVideoMute = config.getPlayVideoMute();
        } else {
            playVideoMute = MintegralVideoInterstitialConfig.getPlayVideoMuteDefault();
        }
        LogUtil.d(TAG, "playVideoMute: " + playVideoMute);

        if (mBidVideoHandler != null) {
            LogUtil.d(TAG, "loadFromBid");
            mBidVideoHandler.playVideoMute(playVideoMute);
            // loadFromBid uses the token of the response stored by headerBidding, so that call
            // must have succeeded first.
            mBidVideoHandler.loadFromBid(mBidResponse.getBidToken());
        } else {
            LogUtil.d(TAG, "load normal");
            mVideoHandler.playVideoMute(playVideoMute);
            mVideoHandler.load();
        }
    }

    @Override
    public boolean isReady() {
        // Bidding mode asks isBidReady; the normal path asks isReady.
        return mBidVideoHandler != null ? mBidVideoHandler.isBidReady() : mVideoHandler.isReady();
    }

    @Override
    public void show(Context context) {
        if (mBidVideoHandler != null) {
            LogUtil.d(TAG, "showFromBid");
            mBidVideoHandler.showFromBid();
        } else {
            LogUtil.d(TAG, "show normal");
            mVideoHandler.show();
        }
    }

    @Override
    public void destroy() {
        // Do nothing
    }
}
