/*
 * Wraps MoPub's interstitial for one line item. The constructor initialises MoPub with the server
 * extras. When the context is an Activity, it also creates the MoPub interstitial for the ad unit
 * id and maps its loaded, failed, shown, clicked and dismissed callbacks onto the ad listener.
 * loadAd refreshes consent and then loads, waiting for SDK initialisation if needed. isReady, show
 * and destroy delegate to the MoPub object.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.MoPubHelper;

public class MoPubInterstitial extends CustomInterstitial {

    /**
     * This field is fully qualified because this adapter has the same simple name. It stays null
     * when the constructor receives a non-Activity context.
     */
    private com.mopub.mobileads.MoPubInterstitial mInterstitial;

    public MoPubInterstitial(Context context, ILineItem iLineItem) {
        super(context, iLineItem);

        MoPubHelper.init(context, iLineItem.getServerExtras());
        if (context instanceof Activity) {
            mInterstitial = new com.mopub.mobileads.MoPubInterstitial((Activity) context, MoPubHelper.getAdUnitId(iLineItem.getServerExtras()));
            mInterstitial.setInterstitialAdListener(new com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(com.mopub.mobileads.MoPubInterstitial interstitial) {
                    getAdListener().onAdLoaded();
                }

                @Override
                public void onInterstitialFailed(com.mopub.mobileads.MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    getAdListener().onAdFailedToLoad(MoPubHelper.getAdError(errorCode));
                }

                @Override
                public void onInterstitialShown(com.mopub.mobileads.MoPubInterstitial interstitial) {
                    getAdListener().onAdShown();
                }

                @Override
                public void onInterstitialClicked(com.mopub.mobileads.MoPubInterstitial interstitial) {
                    getAdListener().onAdClicked();
                }

                @Override
                public void onInterstitialDismissed(com.mopub.mobileads.MoPubInterstitial interstitial) {
                    getAdListener().onAdClosed();
                }
            });
        }
    }

    @Override
    protected void loadAd() {
        // Consent is refreshed on every call, before either load path runs.
        MoPubHelper.updateConsent();

        // When MoPub is not yet initialised, the load is deferred to an init listener. In that
        // case onAdLoaded or onAdFailedToLoad arrives only after initialisation finishes.
        if (MoPub.isSdkInitialized()) {
            mInterstitial.load();
        } else {
            LogUtil.d(TAG, "Wait MoPub Init");
            MoPubHelper.registerInitListener(new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    mInterstitial.load();
                }
            });
        }
    }

    @Override
    protected boolean isReady() {
        return mInterstitial.isReady();
    }

    @Override
    protected void show() {
        mInterstitial.show();
    }

    @Override
    protected void destroy() {
        mInterstitial.destroy();
    }
}
