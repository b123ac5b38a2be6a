// Stand-in for Mintegral's rewarded video handler: loads and shows as
// com.tornerel.stub.MintegralVideoStandIn describes; a shown video plays to its end, and its close
// carries one of the reward that show(rewardId) named.
package com.mintegral.msdk.out;

import android.content.Context;

import com.tornerel.stub.MintegralVideoStandIn;

public class MTGRewardVideoHandler extends MintegralVideoStandIn {

    private RewardVideoListener listener;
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

    @Override protected void onLoaded() {
        listener.onLoadSuccess(id);
        listener.onVideoLoadSuccess(id);
    }

    @Override protected void onLoadFailed(String message) {
        listener.onVideoLoadFail(message);
    }

    @Override protected void onShown() {
        listener.onAdShow();
        listener.onVideoComplete(id);
    }

    @Override protected void onShowFailed(String message) {
        listener.onShowFail(message);
    }

    @Override protected void onClosed() {
        listener.onAdClose(true, rewardId, 1f);
    }
}
