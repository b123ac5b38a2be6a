/*
 * Adapts a Vungle placement as a rewarded video. The constructor initialises Vungle through the
 * helper and builds one play callback, filtered by this placement reference id. loadAd requests
 * nothing: it checks Vungle.canPlayAd and reports either loaded or INTERNAL_ERROR, so loading
 * succeeds only when Vungle can already play the placement. show plays the placement with that
 * callback, which passes start, end and error on to the caller's listener.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.VungleHelper;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Vungle RewardedVideo
 */
public class VungleRewardedVideo extends CustomRewardedVideo {
    /**
     * One callback instance is passed to every playAd call made by this object.
     */
    private PlayAdCallback mPlayAdCallback;
    private String mPlacementReferenceId;

    public VungleRewardedVideo(final Context context, final ILineItem lineItem) {
        super(context, lineItem);
        VungleHelper.init(context, lineItem.getServerExtras());
        // Read from the server extras; if it is null, isSamePlacementReferenceId never matches and
        // no play events are forwarded.
        mPlacementReferenceId = VungleHelper.getPlacementReferenceId(lineItem.getServerExtras());
        mPlayAdCallback = new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "onAdStart");
                    // The start of the ad counts as both shown and video started.
                    getAdListener().onAdShown();
                    getAdListener().onVideoStarted();
                }
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "onAdEnd, completed: " + completed + " isCTAClicked: " + isCTAClicked);
                    // The end of an ad sends completed, a click if the CTA was tapped, a reward
                    // with no item, and closed, in that order; a video not watched to its end
                    // sends no completion and no reward.
                    if (completed) {
                        getAdListener().onVideoCompleted();
                    }
                    if (isCTAClicked) {
                        getAdListener().onAdClicked();
                    }
                    if (completed) {
                        getAdListener().onRewarded(null);
                    }
                    getAdListener().onAdClosed();
                }
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                // A play that fails ends the show as closed, so the caller still sees it end.
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "PlayAdCallback onError");
                    getAdListener().onAdClosed();
                }
                // The helper's init check runs on every play error, including errors for other
                // placements.
                VungleHelper.checkInitStatus(context, throwable, lineItem.getServerExtras());
            }
        };
    }

    private boolean isSamePlacementReferenceId(String placementReferenceId) {
        // A null reference id matches nothing, even a null argument.
        return mPlacementReferenceId != null && mPlacementReferenceId.equals(placementReferenceId);
    }

    @Override
    protected void loadAd() {
        VungleHelper.updateConsentStatus();
        // Only the current playability is checked. For example, if canPlayAd is false, the load
        // fails at once with INTERNAL_ERROR rather than waiting.
        if (Vungle.canPlayAd(mPlacementReferenceId)) {
            getAdListener().onAdLoaded();
        } else {
            getAdListener().onAdFailedToLoad(
                    AdError.INTERNAL_ERROR().appendError("Vungle RewardedVideo Has Not Ready"));
        }
    }

    @Override
    protected boolean isReady() {
        return Vungle.canPlayAd(mPlacementReferenceId);
    }

    @Override
    protected void show() {
        // No play configuration is passed; the callback built in the constructor receives the play
        // events.
        Vungle.playAd(mPlacementReferenceId, null, mPlayAdCallback);
    }

    @Override
    protected void destroy() {

    }
}
