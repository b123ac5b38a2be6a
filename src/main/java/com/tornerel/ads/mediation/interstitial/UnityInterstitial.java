/*
 * Adapts a Unity Ads placement to the mediation interstitial listener. The constructor adds one
 * listener to the global UnityAds SDK, and only when the context is an Activity. That listener
 * receives events for every placement, so it reacts only to this placement id and only while the
 * loading or showing flag is set. loadAd and showImpl set those flags and the callbacks clear
 * them, so a load reports at most one loaded or failed event and a show at most one closed event.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.UnityHelper;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityInterstitial extends CustomInterstitial {
    private Context mContext;
    private String mPlacementId;
    private IUnityAdsListener mAdsListener;
    /**
     * Set when a load is requested and cleared by the first ready or error event for this
     * placement.
     */
    private boolean mIsLoading;
    /**
     * Set by showImpl and cleared by the finish event; start events report shown only while it is
     * set.
     */
    private boolean mIsShowing;

    public UnityInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        mPlacementId = UnityHelper.getPlacementId(lineItem.getServerExtras());
        if (context instanceof Activity) {
            UnityHelper.init(((Activity) context), UnityHelper.getGameId(lineItem.getServerExtras()));

            mAdsListener = new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    // Ready events also arrive for other placements and for ads not requested
                    // here; the flag and id check keep those from reporting a load.
                    if (mIsLoading && isSamePlacementId(placementId)) {
                        mIsLoading = false;
                        getAdListener().onAdLoaded();
                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    if (mIsShowing && isSamePlacementId(placementId)) {
                        getAdListener().onAdShown();
                    }
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // The finish state is not inspected, so every finish of this placement is
                    // reported as closed.
                    if (mIsShowing && isSamePlacementId(placementId)) {
                        mIsShowing = false;
                        getAdListener().onAdClosed();
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    if (mIsLoading && isSamePlacementId(s)) {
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
        // TextUtils.equals treats two nulls as equal, so a missing placement id matches only a
        // null id from the SDK.
        return TextUtils.equals(mPlacementId, placementId);
    }

    @Override
    protected void loadAd() {
        UnityHelper.setGdprConsent(mContext);
        // An ad already cached for this placement is reported at once, without a new load request.
        if (isReady()) {
            getAdListener().onAdLoaded();
        } else if (mContext instanceof Activity) {
            mIsLoading = true;
            UnityAds.load(mPlacementId);
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
        }
    }

    @Override
    protected boolean isReady() {
        // Also false without an Activity context, because showing needs one.
        return UnityAds.isReady(mPlacementId) && mContext instanceof Activity;
    }

    @Override
    protected void show() {
        if (mContext instanceof Activity) {
            showImpl(((Activity) mContext));
        } else {
            LogUtil.d(TAG, "Context Is Not Activity, Can't Show");
        }
    }

    @Override
    protected void show(@Nullable Activity activity) {
        // A null Activity falls back to the constructor context through show().
        if (activity != null) {
            showImpl(activity);
        } else {
            show();
        }
    }

    private void showImpl(Activity activity) {
        mIsShowing = true;
        UnityAds.show(activity, mPlacementId);
    }

    @Override
    protected void destroy() {
        // The listener is added only in the constructor, so it stays while this instance may load
        // and show again.
        UnityAds.removeListener(mAdsListener);
    }
}
