package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;

/**
 * AdListener plus the video and reward events of a rewarded video.
 */
public interface RewardedVideoAdListener extends AdListener {
    void onVideoStarted();

    void onVideoCompleted();

    /**
     * The item may be null.
     */
    void onRewarded(RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed();
}
