// Stand-in for Mintegral's rewarded video listener (the load, show and completion callbacks are in
// com.tornerel.stub.MintegralVideoStandIn.Listener, shared with InterstitialVideoListener).
package com.mintegral.msdk.out;

import com.tornerel.stub.MintegralVideoStandIn;

public interface RewardVideoListener extends MintegralVideoStandIn.Listener {
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onVideoAdClicked(String unitId);

    void onEndcardShow(String unitId);
}
