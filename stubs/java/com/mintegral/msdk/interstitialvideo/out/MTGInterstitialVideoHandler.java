// Stand-in for Mintegral's interstitial video handler: loads and shows as
// com.tornerel.stub.MintegralVideoStandIn describes; a shown video plays to its end before it closes.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.tornerel.stub.MintegralVideoStandIn;

public class MTGInterstitialVideoHandler extends MintegralVideoStandIn {

    private InterstitialVideoListener listener;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        super(unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void show() {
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
        listener.onAdClose(true);
    }
}
