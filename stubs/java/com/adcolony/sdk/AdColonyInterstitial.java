// Stand-in for an AdColony full-screen ad: shown once, it opens, rewards, and closes at its end.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean used;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean isExpired() {
        return used;
    }

    public boolean show() {
        if (used) {
            return false;
        }
        used = true;
        final AdColonyInterstitial ad = this;
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(ad);
            }
        });
        // No video plays: the reward and the close follow the open right away on the main looper.
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                AdColonyRewardListener rewardListener = AdColony.getRewardListener();
                if (rewardListener != null) {
                    rewardListener.onReward(new AdColonyReward(zoneId, 1));
                }
                listener.onClosed(ad);
            }
        });
        return true;
    }

    public boolean destroy() {
        used = true;
        return true;
    }
}
