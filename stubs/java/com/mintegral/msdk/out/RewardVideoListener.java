// Stand-in for Mintegral's rewarded video listener.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess(String unitId);

    void onLoadSuccess(String unitId);

    void onVideoLoadFail(String message);

    void onAdShow();

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onShowFail(String message);

    void onVideoAdClicked(String unitId);

    void onVideoComplete(String unitId);

    void onEndcardShow(String unitId);
}
