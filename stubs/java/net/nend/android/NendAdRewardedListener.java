// Stand-in for the nend SDK's rewarded video listener: the video callbacks plus the reward.
package net.nend.android;

public interface NendAdRewardedListener extends NendAdVideoListener {
    void onRewarded(NendAdVideo ad, NendAdRewardItem item);
}
