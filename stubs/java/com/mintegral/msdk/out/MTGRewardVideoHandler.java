// Stand-in for Mintegral's rewarded video handler: loads and shows as
// com.tornerel.stub.MintegralVideoStandIn describes; the close carries one of the reward that
// show(rewardId) named, and whether the video was watched to its end.
package com.mintegral.msdk.out;

import android.content.Context;

import com.tornerel.stub.MintegralVideoStandIn;

public class MTGRewardVideoHandler extends MintegralVideoStandIn<RewardVideoListener> {

    private String rewardId;

    public MTGRewardVideoHandler(Context context, String unitId) {
        super(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void show(String rewardId) {
        this.rewardId = rewardId;
        startShow();
    }

    @Override protected void onClosed() {
        listener.onAdClose(!skipped(), rewardId, 1f);
    }
}
