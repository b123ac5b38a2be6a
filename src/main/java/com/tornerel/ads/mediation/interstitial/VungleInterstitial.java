/*
 * Adapts a Vungle placement to the mediation interstitial listener. The constructor initialises
 * the SDK through VungleHelper and builds one load callback and one play callback bound to the
 * placement reference id from the server extras. Both callbacks ignore events for other
 * placements, but on any error they also pass the error and the server extras to
 * VungleHelper.checkInitStatus. loadAd loads at once when the SDK is initialised; otherwise it
 * defers the load until an init listener reports success.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.VungleHelper;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * The custom event wrapper for Vungle.
 */
public class VungleInterstitial extends CustomInterstitial {

    private String mPlacementReferenceId;
    private LoadAdCallback mLoadCallback;
    private PlayAdCallback mPlayAdCallback;

    public VungleInterstitial(final Context context, final ILineItem lineItem) {
        super(context, lineItem);
        VungleHelper.init(context, lineItem.getServerExtras());
        mPlacementReferenceId = VungleHelper.getPlacementReferenceId(lineItem.getServerExtras());
        mLoadCallback = new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                if (isSamePlacementReferenceId(placementId)) {
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onError(String placementId, Throwable error) {
                if (isSamePlacementReferenceId(placementId)) {
                    getAdListener().onAdFailedToLoad(VungleHelper.getAdError(error));
                }

                // Runs for errors of every placement, not only this one, so the helper sees each
                // load failure.
                VungleHelper.checkInitStatus(context,
                        error,
                        lineItem.getServerExtras());
            }
        };
        mPlayAdCallback = new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "onAdStart");
                    getAdListener().onAdShown();
                }
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "onAdEnd, completed: " + completed + " isCTAClicked: " + isCTAClicked);
                    // A call-to-action click is reported before the close, so listeners receive
                    // clicked and then closed for the same play.
                    if (isCTAClicked) {
                        getAdListener().onAdClicked();
                    }
                    getAdListener().onAdClosed();
                }
            }

            @Override
            public void onError(String placementId, Throwable error) {
                if (isSamePlacementReferenceId(placementId)) {
                    // A play that fails ends the show as closed.
                    LogUtil.d(TAG, "PlayAdCallback onError");
                    getAdListener().onAdClosed();
                }

                // As in the load callback, play errors from any placement reach the helper.
                VungleHelper.checkInitStatus(context,
                        error,
                        lineItem.getServerExtras());
            }
        };
    }

    private boolean isSamePlacementReferenceId(String placementId) {
        // A null reference id never matches, so a line item without one reports no events.
        return mPlacementReferenceId != null && mPlacementReferenceId.equals(placementId);
    }

    @Override
    protected void loadAd() {
        if (VungleHelper.isInitialized()) {
            // Consent is updated before each load, on both the immediate path and the deferred
            // path.
            VungleHelper.updateConsentStatus();
            Vungle.loadAd(mPlacementReferenceId, mLoadCallback);
        } else {
            // The load waits for initialisation. If initialisation fails, the empty onError sends
            // nothing, so no load event is reported.
            VungleHelper.registerInitListener(new InitCallback() {
                @Override
                public void onSuccess() {
                    VungleHelper.updateConsentStatus();
                    Vungle.loadAd(mPlacementReferenceId, mLoadCallback);
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {

                }
            });
        }
    }

    @Override
    protected boolean isReady() {
        // Readiness is taken from the SDK for this placement, not from any local flag.
        return Vungle.canPlayAd(mPlacementReferenceId);
    }

    @Override
    protected void show() {
        // Plays with a null config; start, end and error events arrive through the play callback.
        Vungle.playAd(mPlacementReferenceId, null, mPlayAdCallback);
    }

    @Override
    protected void destroy() {
        // Do Nothing
    }
}
