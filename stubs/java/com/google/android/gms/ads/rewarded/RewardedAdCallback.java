// Stand-in for Google Mobile Ads' rewarded show callback.
package com.google.android.gms.ads.rewarded;

import android.support.annotation.NonNull;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }

    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
    }

    public void onRewardedAdClosed() {
    }
}
