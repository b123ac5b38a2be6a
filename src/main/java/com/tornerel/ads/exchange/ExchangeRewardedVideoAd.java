package com.tornerel.ads.exchange;

/** The exchange's rewarded video; only its reward type is used so far. */
public class ExchangeRewardedVideoAd {

    /** What a watched video earns. */
    public static class RewardItem {
    }
}
