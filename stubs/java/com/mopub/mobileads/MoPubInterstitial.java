// Stand-in for MoPub's interstitial: loads and shows as com.tornerel.stub.FullScreenStandIn
// describes; a load before the SDK is initialized fails.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.tornerel.stub.FullScreenStandIn;

public class MoPubInterstitial extends FullScreenStandIn<MoPubErrorCode> {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        super(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        startLoad(MoPub.isSdkInitialized() ? null : MoPubErrorCode.SDK_NOT_INITIALIZED);
    }

    public boolean isReady() {
        return ready();
    }

    public boolean show() {
        return startShow();
    }

    public void destroy() {
        release();
    }

    /**
     * MoPub skips these callbacks when no listener is set, but this stub calls the listener
     * unchecked, so a load without setInterstitialAdListener throws.
     */
    @Override protected void onLoaded() {
        listener.onInterstitialLoaded(this);
    }

    @Override protected void onLoadFailed(MoPubErrorCode error) {
        listener.onInterstitialFailed(this, error);
    }

    @Override protected void onShown() {
        listener.onInterstitialShown(this);
    }

    /** show() answers false when no ad is loaded; the listener has no call for it. */
    @Override protected void onShowFailed(String message) {
    }

    @Override protected void onClosed() {
        listener.onInterstitialDismissed(this);
    }
}
