/*
 * Adapts an IronSource demand-only rewarded video instance to the CustomRewardedVideo callbacks,
 * keyed by the instance id read from the line item's server extras. loadAd and show each install
 * this object's listener, then either start SDK initialisation or answer from the SDK's
 * availability for this instance. The first matching availability change after initialisation
 * becomes the load result. Later loads are answered at once from isReady. The switch between these
 * two paths is a static flag, so every instance of this class in the process shares it.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.IronSourceHelper;

public class IronSourceRewardedVideo extends CustomRewardedVideo {

    /**
     * Kept for loadAd, which can only start SDK initialisation when this context is an Activity.
     */
    private Context mContext;
    private ILineItem mLineItem;

    /**
     * The SDK holds one listener, so each load and show installs this object's: the callbacks
     * reach the adapter that last asked.
     */
    private ISDemandOnlyRewardedVideoListener mListener;
    /**
     * Starts true and is set to false by the first availability callback whose id matches, and
     * never set back. Both loadAd and that callback read it. Example: instance A's first load
     * initialises the SDK and its callback clears the flag, so instance B's first load skips
     * initialisation and answers from isReady.
     */
    private static boolean mIsInitLoaded = true;

    private String mInstanceId;

    public IronSourceRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        this.mLineItem = lineItem;

        mInstanceId = IronSourceHelper.getInstanceId(mLineItem.getServerExtras());
        // The demand-only listener is global to the SDK, so loadAd and show install this one
        mListener = new ISDemandOnlyRewardedVideoListener() {
                @Override
                public void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {
                    // Every callback is matched against this instance's id and goes to this
                    // instance's ad listener. Other ids are dropped.
                    if (!isSameInstanceId(instanceId)) {
                        return;
                    }

                    LogUtil.d(TAG, "onRewardedVideoAvailabilityChanged: " + available);

                    // Only the first availability change is turned into a load result. Later
                    // changes are only logged, because loadAd by then answers from isReady itself.
                    if (mIsInitLoaded) {
                        mIsInitLoaded = false;
                        if (available) {
                            getAdListener().onAdLoaded();
                        } else {
                            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                                    .appendError("onRewardedVideoAvailabilityChanged"));
                        }
                    }
                }

                @Override
                public void onRewardedVideoAdOpened(String instanceId) {
                    if (!isSameInstanceId(instanceId)) {
                        return;
                    }
                    getAdListener().onAdShown();
                    getAdListener().onVideoStarted();
                }

                @Override
                public void onRewardedVideoAdClosed(String instanceId) {
                    if (!isSameInstanceId(instanceId)) {
                        return;
                    }
                    getAdListener().onAdClosed();
                }

                @Override
                public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                    // A failed show ends as closed, so the caller still sees it end.
                    if (!isSameInstanceId(instanceId)) {
                        return;
                    }
                    LogUtil.d(TAG, "onRewardedVideoAdShowFailed: " + ironSourceError.getErrorMessage());
                    getAdListener().onAdClosed();
                }

                @Override
                public void onRewardedVideoAdClicked(String instanceId, Placement ironSourcePlacement) {
                    if (!isSameInstanceId(instanceId)) {
                        return;
                    }
                    getAdListener().onAdClicked();
                }

                @Override
                public void onRewardedVideoAdRewarded(String instanceId, Placement ironSourcePlacement) {
                    if (!isSameInstanceId(instanceId)) {
                        return;
                    }

                    // Completion is reported before the reward. Without a placement the reward is
                    // still reported, but with a null item.
                    getAdListener().onVideoCompleted();
                    if (ironSourcePlacement != null) {
                        getAdListener().onRewarded(new RewardedVideoAd.RewardItem(ironSourcePlacement.getRewardName(),
                                ironSourcePlacement.getRewardAmount()));
                    } else {
                        getAdListener().onRewarded(null);
                    }
                }
            };
    }

    /**
     * A null instance id matches nothing, so every callback for this object would be dropped.
     */
    private boolean isSameInstanceId(String instanceId) {
        return mInstanceId != null && mInstanceId.equals(instanceId);

    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void loadAd() {
        // Consent is applied to the SDK on every load, before any listener or init call.
        IronSourceHelper.setConsent();
        IronSource.setISDemandOnlyRewardedVideoListener(mListener);
        // On the first-load path the result is not reported here: it arrives later through
        // onRewardedVideoAvailabilityChanged.
        if (mIsInitLoaded) {

            if (mContext instanceof Activity) {
                IronSourceHelper.initISDemandOnly((Activity) mContext, mLineItem.getServerExtras(),
                        IronSource.AD_UNIT.REWARDED_VIDEO);
            } else {
                // This fails at once and leaves the static flag true, so a later load from an
                // Activity context can still initialise.
                getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                        .appendError("Context Is Not Activity"));

            }
        } else {
            // After initialisation no new SDK load is requested: the result is given synchronously
            // from the current availability.
            if (isReady()) {
                getAdListener().onAdLoaded();
            } else {
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                        .appendError("RewardedVideo Is Not Available"));
            }
        }
    }

    @Override
    protected boolean isReady() {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceId);
    }

    @Override
    protected void show() {
        // The listener is installed again because another adapter's load may have replaced the
        // SDK's single listener since this one loaded.
        IronSource.setISDemandOnlyRewardedVideoListener(mListener);
        IronSource.showISDemandOnlyRewardedVideo(mInstanceId);
    }
}
