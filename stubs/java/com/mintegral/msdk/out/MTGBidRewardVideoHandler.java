// Stand-in for Mintegral's bidding rewarded video handler: MTGRewardVideoHandler, loaded with a
// bid token (see com.tornerel.stub.MintegralVideoStandIn).
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGBidRewardVideoHandler extends MTGRewardVideoHandler {

    public MTGBidRewardVideoHandler(Context context, String unitId) {
        super(context, unitId);
    }

    public void showFromBid(String rewardId) {
        show(rewardId);
    }
}
