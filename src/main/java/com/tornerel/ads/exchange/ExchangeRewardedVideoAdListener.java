package com.tornerel.ads.exchange;

/** The ad callbacks plus the video's own: started, completed, rewarded. */
public interface ExchangeRewardedVideoAdListener extends ExchangeAdListener {
    void onVideoStart();

    void onVideoCompleted();

    void onRewarded(ExchangeRewardedVideoAd.RewardItem rewardItem);
}
