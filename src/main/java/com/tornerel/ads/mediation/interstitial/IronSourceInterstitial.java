/*
 * Chooses and wraps the ironSource demand-only interstitial for one line item. The constructor
 * initialises the SDK when it gets an Activity, reads the instance id from the server extras, and
 * builds a listener that forwards SDK events to getAdListener() when the event's instance id
 * matches. Both loadAd and show install that listener before calling the SDK. Ad-open and
 * show-success are logged, and a show failure is reported as a close.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.mediation.helper.IronSourceHelper;

public class IronSourceInterstitial extends CustomInterstitial {

    /**
     * The SDK holds one listener, so each load and show installs this object's: the callbacks
     * reach the adapter that last asked.
     */
    private ISDemandOnlyInterstitialListener mListener;
    /**
     * Instance id read from the server extras. Every SDK call here uses it as the key, and each
     * callback's instanceId is compared against it.
     */
    private String mInstanceId;

    public IronSourceInterstitial(Context context, ILineItem iLineItem) {
        super(context, iLineItem);

        // SDK initialisation runs only for an Activity context. With any other context the
        // constructor goes straight to reading the instance id.
        if (context instanceof Activity) {
            IronSourceHelper.initISDemandOnly((Activity) context, iLineItem.getServerExtras(), IronSource.AD_UNIT.INTERSTITIAL);
        }
        mInstanceId = IronSourceHelper.getInstanceId(iLineItem.getServerExtras());

        mListener = new ISDemandOnlyInterstitialListener() {
                @Override
                public void onInterstitialAdReady(String instanceId) {
                    if (isSameInstanceId(instanceId)) {
                        getAdListener().onAdLoaded();
                    }
                }

                @Override
                public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
                    if (isSameInstanceId(instanceId)) {
                        getAdListener().onAdFailedToLoad(IronSourceHelper.getAdError(error));
                    }
                }

                @Override
                public void onInterstitialAdOpened(String instanceId) {
                    if (isSameInstanceId(instanceId)) {
                        LogUtil.d(TAG, "onInterstitialAdOpened");
                    }
                }

                @Override
                public void onInterstitialAdClosed(String instanceId) {
                    if (isSameInstanceId(instanceId)) {
                        getAdListener().onAdClosed();
                    }
                }

                @Override
                public void onInterstitialAdShowSucceeded(String instanceId) {
                    if (isSameInstanceId(instanceId)) {
                        LogUtil.d(TAG, "onInterstitialAdShowSucceeded");
                        getAdListener().onAdShown();
                    }
                }

                @Override
                public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
                    // This is logged before the id check, so a failure for any instance shows up
                    // in the log even when it is not forwarded.
                    LogUtil.d(TAG, "onInterstitialAdShowFailed");
                    // A show that fails ends the show as closed.
                    if (isSameInstanceId(instanceId)) {
                        getAdListener().onAdClosed();
                    }
                }

                @Override
                public void onInterstitialAdClicked(String instanceId) {
                    if (isSameInstanceId(instanceId)) {
                        getAdListener().onAdClicked();
                    }
                }
            };
    }

    /**
     * Filters the shared callbacks. An event for another instance id is dropped, and so is any
     * event while mInstanceId is null, so only this adapter's ad reaches its listener.
     */
    private boolean isSameInstanceId(String instanceId) {
        return (mInstanceId != null && mInstanceId.equals(instanceId));
    }

    @Override
    protected void loadAd() {
        IronSourceHelper.setConsent();
        IronSource.setISDemandOnlyInterstitialListener(mListener);

        // An instance that is already loaded is reported at once, with no new request. Otherwise
        // the result arrives later through onInterstitialAdReady or onInterstitialAdLoadFailed.
        if (isReady()) {
            getAdListener().onAdLoaded();
        } else {
            IronSource.loadISDemandOnlyInterstitial(mInstanceId);
        }
    }

    @Override
    protected boolean isReady() {
        return IronSource.isISDemandOnlyInterstitialReady(mInstanceId);
    }

    @Override
    protected void show() {
        IronSource.setISDemandOnlyInterstitialListener(mListener);
        IronSource.showISDemandOnlyInterstitial(mInstanceId);
    }

    @Override
    protected void destroy() {

    }
}
