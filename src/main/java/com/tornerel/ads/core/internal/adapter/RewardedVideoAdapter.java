/*
 * Connects a rewarded video network to the interstitial flow through one listener held by the
 * adapter. The network code reports its events to that listener. Load, show, click, close and load
 * failure are handed to getListener() unchanged. Video start, video completion, reward and reward
 * failure are logged and sent to the inner listener under the line item's listener key. They are
 * dropped when there is no inner listener.
 */
package com.tornerel.ads.core.internal.adapter;

import android.content.Context;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

/**
 * Base of the rewarded videos: shown like an interstitial; the video and reward events go to the
 * ad under the line item's key.
 */
public abstract class RewardedVideoAdapter extends InterstitialAdapter {
    /**
     * One instance per adapter, and getAdListener hands out this same object each time, so every
     * network callback for this line item arrives here.
     */
    private final RewardedVideoAdListener mRewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onAdLoaded() {
            getListener().onAdLoaded();
        }

        @Override
        public void onAdShown() {
            getListener().onAdShown();
        }

        @Override
        public void onAdClicked() {
            getListener().onAdClicked();
        }

        @Override
        public void onAdClosed() {
            getListener().onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            getListener().onAdFailedToLoad(error);
        }

        @Override
        public void onVideoStarted() {
            LogUtil.d(TAG, "video started");
            // getInnerAdListener() can return null, and then the event is only logged and goes
            // nowhere else.
            if (getInnerAdListener() != null) {
                getInnerAdListener().onVideoStarted(getListenerKey());
            }
        }

        @Override
        public void onVideoCompleted() {
            LogUtil.d(TAG, "video completed");
            if (getInnerAdListener() != null) {
                getInnerAdListener().onVideoCompleted(getListenerKey());
            }
        }

        @Override
        public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
            LogUtil.d(TAG, "rewarded: " + rewardItem);
            if (getInnerAdListener() != null) {
                getInnerAdListener().onRewarded(getListenerKey(), rewardItem);
            }
        }

        @Override
        public void onRewardFailed() {
            LogUtil.d(TAG, "reward failed");
            if (getInnerAdListener() != null) {
                getInnerAdListener().onRewardFailed(getListenerKey());
            }
        }
    };

    protected RewardedVideoAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected RewardedVideoAdListener getAdListener() {
        // Replaces the default, which returns getListener(), so the network code reports the four
        // video and reward events to the listener above as well as the five plain ones.
        return mRewardedVideoAdListener;
    }

    private String getListenerKey() {
        // The cast needs the line item to be a LineItemImpl. Any other ILineItem throws
        // ClassCastException on the first video or reward event.
        return ((LineItemImpl) getLineItem()).getListenerKey();
    }
}
