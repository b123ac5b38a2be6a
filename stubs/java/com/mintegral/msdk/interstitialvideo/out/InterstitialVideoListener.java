// Stand-in for Mintegral's interstitial video listener (the load, show and completion callbacks
// are in com.tornerel.stub.MintegralVideoStandIn.Listener, shared with RewardVideoListener).
package com.mintegral.msdk.interstitialvideo.out;

import com.tornerel.stub.MintegralVideoStandIn;

public interface InterstitialVideoListener extends MintegralVideoStandIn.Listener {
    void onAdClose(boolean isCompleteView);

    void onVideoAdClicked(String unitId);

    void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus);

    void onEndcardShow(String unitId);
}
