// Stand-in for Mintegral's bidding interstitial video handler: MTGInterstitialVideoHandler, loaded
// with a bid token (see com.tornerel.stub.MintegralVideoStandIn).
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

public class MTGBidInterstitialVideoHandler extends MTGInterstitialVideoHandler {

    public MTGBidInterstitialVideoHandler(Context context, String unitId) {
        super(context, unitId);
    }

    public void showFromBid() {
        show();
    }
}
