/*
 * Shows a Vungle placement as a banner by loading it through the Vungle SDK and rendering it as a
 * VungleNativeAd inside a RelativeLayout sized from the line item. loadAd calls Vungle.loadAd at
 * once if the helper reports initialization, otherwise it registers an init listener that loads on
 * success. On a matching placement, the load callback builds and renders the native ad in
 * generateNative, then reports loaded; the play callback turns start into shown and end into an
 * optional click plus a close. Activity pause, resume and destroy toggle the native ad's
 * visibility or tear it down, and destroy does the same teardown.
 */
package com.tornerel.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.VungleHelper;
import com.tornerel.ads.mediation.helper.VungleManager;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;

public class VungleBanner extends CustomBanner {
    private Context mContext;
    private String mPlacementReferenceId;
    private RelativeLayout mBannerView;
    private int mWidth;
    private int mHeight;
    private VungleNativeAd mNativeAd;
    private LoadAdCallback mLoadCallback;
    private PlayAdCallback mPlayAdCallback;

    public VungleBanner(final Context context, final ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;

        VungleHelper.init(context, lineItem.getServerExtras());

        mPlacementReferenceId = VungleHelper.getPlacementReferenceId(lineItem.getServerExtras());

        // Pixel size comes from the line item's banner size for this context; generateNative still
        // requests the MREC ad size from Vungle regardless of these values.
        mWidth = lineItem.getBannerAdSize().getWidth(context);
        mHeight = lineItem.getBannerAdSize().getHeight(context);

        mBannerView = new RelativeLayout(mContext);
        mBannerView.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));

        // Kept as a field so one callback serves both the direct load and the load deferred until
        // init succeeds.
        mLoadCallback = new LoadAdCallback() {
            public void onAdLoad(String placementId) {
                // Vungle callbacks carry a placement id, so each one is filtered to this adapter's
                // placement before anything is reported.
                if (isSamePlacementReferenceId(placementId)) {
                    // generateNative runs before onAdLoaded, so the container already holds the
                    // rendered view when listeners hear the ad is ready.
                    generateNative();
                    getAdListener().onAdLoaded();
                }
            }

            public void onError(String placementId, Throwable throwable) {
                // Only a matching placement reports the failure, but checkInitStatus receives
                // every error together with the server extras.
                if (isSamePlacementReferenceId(placementId)) {
                    getAdListener().onAdFailedToLoad(VungleHelper.getAdError(throwable));
                }
                VungleHelper.checkInitStatus(context, throwable, lineItem.getServerExtras());
            }
        };

        mPlayAdCallback = new PlayAdCallback() {
            public void onAdStart(String placementId) {
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "onAdStart");
                    getAdListener().onAdShown();
                }
            }

            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "onAdEnd, completed: " + completed + " isCTAClicked: "
                            + isCTAClicked);
                    // Vungle only says whether the CTA was clicked when the ad ends, so the click
                    // is forwarded here, always followed by closed.
                    if (isCTAClicked) {
                        getAdListener().onAdClicked();
                    }
                    getAdListener().onAdClosed();
                }
            }

            public void onError(String placementId, Throwable throwable) {
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "onError");
                }
                throwable.printStackTrace();
                VungleHelper.checkInitStatus(context, throwable, lineItem.getServerExtras());
            }
        };
    }

    /**
     * Null-safe on the stored id: a missing placement reference id matches nothing, so every
     * callback is then ignored.
     */
    private boolean isSamePlacementReferenceId(String placementReferenceId) {
        return mPlacementReferenceId != null && mPlacementReferenceId.equals(placementReferenceId);
    }

    /**
     * Pause hides and resume shows the native ad; destroy finishes the display, hides the ad and
     * drops the reference, logging any exception so teardown still completes. All three do nothing
     * until generateNative has produced an ad.
     */
    @Override
    protected LifecycleListener getLifecycleListener() {
        return new SimpleLifecycleListener() {
            @Override
            public void onPause(@NonNull Activity activity) {
                LogUtil.d(TAG, "onActivityPause");
                if (mNativeAd != null) {
                    mNativeAd.setAdVisibility(false);
                }
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                LogUtil.d(TAG, "onActivityResume");
                if (mNativeAd != null) {
                    mNativeAd.setAdVisibility(true);
                }
            }

            @Override
            public void onDestroy(@NonNull Activity activity) {
                LogUtil.d(TAG, "onDestroy");
                if (mNativeAd != null) {
                    try {
                        mNativeAd.
                                finishDisplayingAd();
                        mNativeAd.setAdVisibility(false);
                    } catch (Exception ex) {
                        LogUtil.d(TAG, "error : " + ex.toString());
                    }
                    mNativeAd = null;
                }
            }
        };
    }


    @Override
    protected void loadAd() {
        // Loading before the SDK is ready is deferred through the helper's init listener; on both
        // paths consent status is updated right before Vungle.loadAd.
        if (VungleHelper.isInitialized()) {
            VungleHelper.updateConsentStatus();

            Vungle.loadAd(mPlacementReferenceId, mLoadCallback);
        } else {
            VungleHelper.registerInitListener(new InitCallback() {
                @Override
                public void onSuccess() {
                    VungleHelper.updateConsentStatus();

                    Vungle.loadAd(mPlacementReferenceId, mLoadCallback);
                }

                public void onError(Throwable throwable) {
                }

                public void onAutoCacheAdAvailable(String placementId) {
                }
            });
        }
    }

    @Override
    protected boolean isReady() {
        // Readiness is asked of the SDK for this placement, not of mNativeAd.
        return Vungle.canPlayAd(mPlacementReferenceId);
    }

    @Override
    public View getAdView() {
        return mBannerView == null ? null : mBannerView;
    }

    private void generateNative() {
        // A native ad is built only when the SDK is initialized and can play the placement. Any
        // banner VungleManager already tracks for this placement is cleaned up first, and the new
        // ad is then registered under the same id.
        if (Vungle.isInitialized() && Vungle.canPlayAd(mPlacementReferenceId)) {
            VungleManager.getInstance().cleanUpBanner(mPlacementReferenceId);

            AdConfig adConfig = new AdConfig();
            adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);

            mNativeAd = Vungle.getNativeAd(mPlacementReferenceId, adConfig, mPlayAdCallback);
            VungleManager.getInstance().putVungleNativeAd(mPlacementReferenceId, mNativeAd);

            if (mNativeAd != null) {
                // Earlier views are removed so the container holds only this ad's rendered view.
                mBannerView.removeAllViews();
                mBannerView.addView(mNativeAd.renderNativeView());
            }
        }
    }


    @Override
    protected void destroy() {
        if (mNativeAd != null) {
            try {
                mNativeAd.finishDisplayingAd();
                mNativeAd.setAdVisibility(false);
            } catch (Exception ex) {
                LogUtil.d(TAG, "error : " + ex.toString());
            }
            mNativeAd = null;
        }
    }
}
