// Stand-in for Mintegral's interstitial handler, for the unit id under "unit_id": loads and shows
// as com.tornerel.stub.FullScreenStandIn describes.
package com.mintegral.msdk.out;

import android.content.Context;

import com.tornerel.stub.FullScreenStandIn;

import java.util.Map;

public class MTGInterstitialHandler extends FullScreenStandIn<String> {

    private InterstitialListener listener;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        super((String) properties.get("unit_id"), "empty unit id");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        startLoad(null);
    }

    public void show() {
        startShow();
    }

    @Override protected void onLoaded() {
        listener.onInterstitialLoadSuccess();
    }

    @Override protected void onLoadFailed(String message) {
        listener.onInterstitialLoadFail(message);
    }

    @Override protected void onShown() {
        listener.onInterstitialShowSuccess();
    }

    @Override protected void onShowFailed(String message) {
        listener.onInterstitialShowFail(message);
    }

    @Override protected void onClosed() {
        listener.onInterstitialClosed();
    }
}
