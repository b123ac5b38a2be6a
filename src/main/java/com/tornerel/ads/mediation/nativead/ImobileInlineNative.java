/*
 * Adapts an i-mobile inline spot to BaseNative. The constructor registers the spot only for an
 * Activity and wires a listener for the spot id that forwards ready, show, click, close and
 * failure to the mediation listener. loadAd reports loaded at once when the SDK already has a
 * showable ad; otherwise it starts the spot and waits for onAdReadyCompleted. getAdView asks the
 * SDK to show the ad into the container and returns the container. Native-data callbacks are only
 * logged.
 */
package com.tornerel.ads.mediation.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.ImobileHelper;

import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

public class ImobileInlineNative extends BaseNative {
    private boolean mInitSuccess;
    private String mSpotId;
    /**
     * Built from the Activity context. It is empty until getAdView calls showAd into it.
     */
    private LinearLayout mContainer;
    private Activity mActivity;

    public ImobileInlineNative(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);

        // Short-circuit evaluation keeps the Activity cast from running on any other context type,
        // and the helper is then never called.
        mInitSuccess = context instanceof Activity &&
                ImobileHelper.registerSpotInline((Activity) context, lineItem);

        if (mInitSuccess) {
            mActivity = (Activity) context;
            mSpotId = ImobileHelper.getSpotId(lineItem.getServerExtras());
            mContainer = new LinearLayout(context);
            ImobileSdkAd.setImobileSdkAdListener(mSpotId, new ImobileSdkAdListener() {
                @Override
                public void onAdReadyCompleted() {
                    LogUtil.d(TAG, "onAdReadyCompleted");
                    // Readiness is the load signal for this spot. Rendering happens later, when
                    // getAdView is called.
                    getAdListener().onAdLoaded();
                }

                @Override
                public void onAdShowCompleted() {
                    LogUtil.d(TAG, "onAdShowCompleted");
                    // The show callback counts as the impression here.
                    getAdListener().onAdShown();
                }

                @Override
                public void onAdCliclkCompleted() {
                    LogUtil.d(TAG, "onAdCliclkCompleted");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onAdCloseCompleted() {
                    LogUtil.d(TAG, "onAdCloseCompleted");
                    getAdListener().onAdClosed();
                }

                @Override
                public void onFailed(FailNotificationReason failNotificationReason) {
                    getAdListener().onAdFailedToLoad(ImobileHelper.getImobileError(failNotificationReason));
                    // The spot is stopped right after the failure reaches the mediation listener.
                    // destroy may stop it a second time.
                    ImobileSdkAd.stop(mSpotId);
                }

                @Override
                public void onDismissAdScreen() {
                    LogUtil.d(TAG, "onDismissAdScreen");
                }

                @Override
                public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> list) {
                    LogUtil.d(TAG, "onNativeAdDataReciveCompleted");
                }

                @Override
                public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
                    LogUtil.d(TAG, "onNativeAdImageReciveCompleted");
                }
            });
        }
    }

    @Override
    public void loadAd() {
        if (mInitSuccess) {
            // Two paths: if isShowAd is true, onAdLoaded fires immediately and start is skipped.
            // If it is false, start runs and onAdLoaded arrives later from onAdReadyCompleted.
            if (ImobileSdkAd.isShowAd(mSpotId)) {
                LogUtil.d(TAG, "isReady: true");
                getAdListener().onAdLoaded();
            } else {
                ImobileSdkAd.start(mSpotId);
            }
        } else {
            // Reported through the listener, so callers hear back even when the constructor gave
            // up.
            getAdListener().onAdFailedToLoad((AdError.INVALID_REQUEST()
                    .appendError("Init Failed, Context Must Be Activity, Or registerSpotInline Failed")));
        }
    }

    @Override
    public void destroy() {
        // The spot that loadAd started is stopped.
        if (mInitSuccess) {
            ImobileSdkAd.stop(mSpotId);
        }
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        // Each call asks the SDK to show the spot into mContainer and returns that same container.
        // The NativeAdLayout argument is ignored.
        ImobileSdkAd.showAd(mActivity, mSpotId, mContainer);
        return mContainer;
    }
}
