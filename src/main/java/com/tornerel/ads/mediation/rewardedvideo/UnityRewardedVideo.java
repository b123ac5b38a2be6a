/*
 * Adapts a Unity Ads placement as a rewarded video. The listener is registered through the static
 * UnityAds.addListener, so it can also receive callbacks for other placements. Each callback
 * therefore checks the placement id together with mIsLoading or mIsShowing, and only this
 * instance's own load or show is passed on. loadAd sets mIsLoading before UnityAds.load, and
 * showImpl sets mIsShowing before UnityAds.show. Ready and error callbacks clear the loading flag,
 * finish clears the showing flag, and destroy removes the listener.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.UnityHelper;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity RewardedVideo
 */
public class UnityRewardedVideo extends CustomRewardedVideo {
    private Context mContext;
    private IUnityAdsListener mAdsListener;
    private String mPlacementId;
    /**
     * True from UnityAds.load until a ready or error callback for this placement arrives.
     */
    private boolean mIsLoading;
    /**
     * True from showImpl until the finish callback for this placement arrives.
     */
    private boolean mIsShowing;

    public UnityRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        mPlacementId = UnityHelper.getPlacementId(lineItem.getServerExtras());
        // For a non-Activity context, Unity is not initialised and no listener is added. isReady
        // then stays false, so loadAd fails with INVALID_REQUEST.
        if (context instanceof Activity) {
            UnityHelper.init((Activity) context, UnityHelper.getGameId(lineItem.getServerExtras()));
            mAdsListener = new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    // Ready events outside a load are ignored. For example, a second ready for the
                    // same placement after the load has finished does not report onAdLoaded again.
                    if (mIsLoading && isSamePlacementId(placementId)) {
                        mIsLoading = false;
                        getAdListener().onAdLoaded();
                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    // The start of the video counts as both the ad being shown and the video
                    // starting.
                    if (mIsShowing && isSamePlacementId(placementId)) {
                        getAdListener().onAdShown();
                        getAdListener().onVideoStarted();
                    }
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // Completed and a reward with no item, for a video played to its end only,
                    // then closed are sent in that order.
                    if (mIsShowing && isSamePlacementId(placementId)) {
                        mIsShowing = false;
                        if (finishState == UnityAds.FinishState.COMPLETED) {
                            getAdListener().onVideoCompleted();
                            getAdListener().onRewarded(null);
                        }
                        getAdListener().onAdClosed();
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
                    // Errors are passed on only while a load is pending; an error during a show is
                    // not forwarded by this callback.
                    if (mIsLoading && isSamePlacementId(placementId)) {
                        mIsLoading = false;
                        getAdListener().onAdFailedToLoad(UnityHelper.getAdError(unityAdsError));
                    }
                }
            };
            UnityAds.addListener(mAdsListener);
        } else {
            LogUtil.e(TAG, "Context Is Not Activity, Can't Init");
        }
    }

    private boolean isSamePlacementId(String placementId) {
        // TextUtils.equals treats two nulls as equal, so a null placement id here matches a
        // callback with a null id.
        return TextUtils.equals(mPlacementId, placementId);
    }

    @Override
    protected void loadAd() {
        UnityHelper.setGdprConsent(mContext);
        // A placement that is already ready is reported as loaded at once, with no load call and
        // no change to mIsLoading.
        if (isReady()) {
            getAdListener().onAdLoaded();
        } else if (!(mContext instanceof Activity)) {
            getAdListener().onAdFailedToLoad(
                    AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
        } else {
            mIsLoading = true;
            UnityAds.load(mPlacementId);
        }
    }

    @Override
    protected boolean isReady() {
        // Readiness also requires an Activity context, because showing needs one.
        return UnityAds.isReady(mPlacementId) && mContext instanceof Activity;
    }

    @Override
    protected void show() {
        if (mContext instanceof Activity) {
            showImpl((Activity) mContext);
        } else {
            LogUtil.d(TAG, "Context Is Not Activity, Can't Show");
        }
    }

    @Override
    protected void show(@Nullable Activity activity) {
        if (activity != null) {
            showImpl(activity);
        } else {
            // A null activity falls back to the constructor context and its Activity check.
            show();
        }
    }

    private void showImpl(Activity activity) {
        // The flag is set before the show starts, so the start and finish callbacks of this show
        // are accepted.
        mIsShowing = true;
        UnityAds.show(activity, mPlacementId);
    }

    @Override
    protected void destroy() {
        // The listener stays while this instance may load and show again.
        UnityAds.removeListener(mAdsListener);
    }
}
