package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;

/**
 * Events from the adapters to their ad, keyed by the line item's listener key (its uuid).
 */
public interface InnerAdListener {
    void onAdLoaded(String adUnitTag);

    void onAdShown(String adUnitTag);

    void onAdClicked(String adUnitTag);

    void onAdClosed(String adUnitTag);

    void onAdFailedToLoad(String adUnitTag, AdError error);

    void onVideoStarted(String adUnitTag);

    void onVideoCompleted(String adUnitTag);

    void onRewarded(String adUnitTag, RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed(String adUnitTag);
}
