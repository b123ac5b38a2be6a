/*
 * Wraps one BaseRewardedVideo, made by the subclass in the constructor, and forwards the adapter's
 * configs, load, readiness, show, bidding and destroy calls to it through a Delegate. When
 * createRewardedVideo returns null, loadAd reports an unsupported-mode failure, isReady is false
 * and the other calls do nothing.
 */
package com.tornerel.ads.core.custom.multi;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * A network with several rewarded video modes: the mode the line item names does the work.
 */
public abstract class CustomMultiRewardedVideo extends CustomRewardedVideo {
    private final Delegate<BaseRewardedVideo> mRewardedVideo;

    public CustomMultiRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // createRewardedVideo runs inside this constructor, so fields that a subclass sets in its
        // own constructor or initialisers are still unset when it is called.
        mRewardedVideo = new Delegate<>(createRewardedVideo(context, lineItem));
    }

    @Nullable
    protected abstract BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem);

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        super.setNetworkConfigs(networkConfigs);
        // Adapter and mode hold the same configs object, so the mode's getNetworkConfigOrGlobal
        // sees them.
        mRewardedVideo.setNetworkConfigs(networkConfigs);
    }

    @Override
    protected void loadAd() {
        mRewardedVideo.loadAd(getAdListener());
    }

    @Override
    protected boolean isReady() {
        return mRewardedVideo.isReady();
    }

    @Override
    protected void show() {
        show(null);
    }

    @Override
    protected void show(@Nullable Activity activity) {
        if (mRewardedVideo.ad != null) {
            // With no activity, the adapter's own construction context is passed to the mode.
            mRewardedVideo.ad.show(activity != null ? activity : mContext);
        }
    }

    @Override
    protected void headerBidding() {
        mRewardedVideo.headerBidding();
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mRewardedVideo.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    protected void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mRewardedVideo.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    protected void destroy() {
        mRewardedVideo.destroy();
    }
}
