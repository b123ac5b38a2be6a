/*
 * Adapts an i-mobile icon-ad spot to the mediation BaseNative contract. The constructor registers
 * the spot only when it is given an Activity, then builds a container view and attaches a listener
 * for the spot id. loadAd starts the spot and shows icons into that container, and getAdView hands
 * back the same container. The mInitSuccess flag guards every SDK call: when it is false, loadAd
 * reports an invalid request and destroy does nothing.
 */
package com.tornerel.ads.mediation.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.ImobileHelper;
import com.tornerel.ads.mediation.networkconfig.ImobileIconAdsConfig;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileIconParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

public class ImobileIconAdsNative extends BaseNative {

    /**
     * Holds the icons the SDK renders. It is built from the application context and is the one
     * object getAdView returns on every call. It stays null when init failed.
     */
    private RelativeLayout mContainer;
    private Activity mActivity;
    /**
     * True only when the context was an Activity and registerSpotInline returned true. mSpotId,
     * mActivity and mContainer are assigned only in that case, so each method checks this flag
     * first.
     */
    private boolean mInitSuccess;
    private String mSpotId;

    public ImobileIconAdsNative(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        // The && short-circuits, so the Activity cast runs only after instanceof succeeds. A
        // non-Activity context yields false without calling the helper.
        mInitSuccess = context instanceof Activity
                && ImobileHelper.registerSpotInline((Activity) context, lineItem);

        if (mInitSuccess) {
            mContainer = new RelativeLayout(context.getApplicationContext());
            mActivity = (Activity) context;
            // Read from the line item's server extras. The same id keys the listener and the
            // start, showAd and stop calls, so all of them act on one spot.
            mSpotId = ImobileHelper.getSpotId(lineItem.getServerExtras());
            // The listener is keyed by spot id. The icons shown into the container complete the
            // load; click, close and failure also reach the mediation listener, the rest is logged.
            ImobileSdkAd.setImobileSdkAdListener(mSpotId, new ImobileSdkAdListener() {
                @Override
                public void onAdReadyCompleted() {
                    LogUtil.d(TAG, "onAdReadyCompleted");
                }

                @Override
                public void onAdShowCompleted() {
                    LogUtil.d(TAG, "onAdShowCompleted");
                    getAdListener().onAdLoaded();
                }

                @Override
                public void onAdCliclkCompleted() {
                    LogUtil.d(TAG, "onAdCliclkCompleted");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onAdCloseCompleted() {
                    getAdListener().onAdClosed();
                }

                @Override
                public void onFailed(FailNotificationReason failNotificationReason) {
                    // The SDK failure reason is mapped to a mediation AdError by ImobileHelper.
                    // The spot itself is left started until destroy stops it.
                    getAdListener().onAdFailedToLoad(ImobileHelper.getImobileError(failNotificationReason));
                }

                @Override
                public void onDismissAdScreen() {
                    LogUtil.d(TAG, "onDismissAdScreen");
                }
            });
        }
    }

    @Override
    public void loadAd() {
        if (mInitSuccess) {
            ImobileSdkAd.start(mSpotId);
            // The config may be absent, which the null checks below handle. With no config,
            // iconParams stays null until the default is applied.
            ImobileIconAdsConfig iconAdsConfig = getNetworkConfigOrGlobal(ImobileIconAdsConfig.class);

            LogUtil.d(TAG, iconAdsConfig != null ? "Has ImobileIconAdsConfig" : "Don't Has ImobileIconAdsConfig");

            ImobileIconParams iconParams = iconAdsConfig != null ?
                    iconAdsConfig.getIconParams() : null;
            LogUtil.d(TAG, iconParams != null ? "Has ImobileIconParams" : "Don't Has ImobileIconParams");

            // Defaults cover two cases: no config at all, or a config whose getIconParams returned
            // null. In either case showAd receives ImobileIconAdsConfig.getDefaultIconParams().
            if (iconParams == null) {
                iconParams = ImobileIconAdsConfig
                        .getDefaultIconParams();
            }
            // start always runs before showAd within one load. A second loadAd starts and shows
            // again into the same mContainer.
            ImobileSdkAd.showAd(mActivity, mSpotId, mContainer, iconParams);
        } else {
            // Failure is delivered through the listener rather than thrown, so a caller of loadAd
            // always gets a callback.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Init Failed, Context Must Be Activity, Or registerSpotInline Failed"));
        }
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        // Returns the container whether or not icons have been shown yet. It returns null when
        // init failed, and the layout argument is not used.
        return mContainer;
    }

    @Override
    public void destroy() {
        // The spot that loadAd started is stopped.
        if (mInitSuccess) {
            ImobileSdkAd.stop(mSpotId);
        }
    }
}
