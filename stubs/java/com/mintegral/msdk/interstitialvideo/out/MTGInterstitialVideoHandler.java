// Stand-in for Mintegral's interstitial video handler: loads and shows as
// com.tornerel.stub.MintegralVideoStandIn describes.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.tornerel.stub.MintegralVideoStandIn;

public class MTGInterstitialVideoHandler extends MintegralVideoStandIn<InterstitialVideoListener> {

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        super(unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void show() {
        startShow();
    }

    @Override protected void onClosed() {
        // Always a complete view in this stub; the SDK reports whether the video was watched
        // through.
        listener.onAdClose(true);
    }
}
