/*
 * Adapts one Vungle native placement to the CustomNative contract used by the mediation layer. The
 * constructor starts SDK setup from the line item's server extras, reads the placement id and
 * builds load and play callbacks that forward events to the ad listener only for that placement.
 * loadAd requests the ad, and getAdView later turns a playable ad into a sized container view,
 * storing the live ad in mNativeAd. That shared field is what the lifecycle listener toggles on
 * pause and resume and what destroy or activity destruction finishes and clears.
 */
package com.tornerel.ads.mediation.nativead;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.mediation.helper.VungleHelper;
import com.tornerel.ads.mediation.helper.VungleManager;
import com.tornerel.ads.mediation.networkconfig.VungleNativeNetworkConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;

public class VungleNative extends CustomNative {
    /**
     * Placement id read from server extras; callbacks compare incoming ids against it, and it keys
     * every load, playability check and manager entry.
     */
    private String mPlacementReferenceId;
    /**
     * Set only by getAdView and reset to null by destroy or activity destroy, so null means
     * nothing is being displayed.
     */
    private VungleNativeAd mNativeAd;
    private LoadAdCallback mLoadCallback;
    private PlayAdCallback mPlayAdCallback;
    private Context mContext;

    public VungleNative(final Context context, final ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        // Initialization is started here, before loadAd runs, so the SDK may already be ready by
        // the time a load is requested.
        VungleHelper.init(context, lineItem.getServerExtras());
        mPlacementReferenceId = VungleHelper.getPlacementReferenceId(lineItem.getServerExtras());

        // SDK callbacks may report other placements, so each one filters by id before notifying
        // this adapter's listener.
        mLoadCallback = new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                if (isSamePlacementReferenceId(placementId)) {
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                if (isSamePlacementReferenceId(placementId)) {
                    getAdListener().onAdFailedToLoad(VungleHelper.getAdError(throwable));
                }
                // Runs for every load error, even ones for other placements, passing the throwable
                // so the helper can react to init-related failures.
                VungleHelper.checkInitStatus(context, throwable, lineItem.getServerExtras());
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

            // A click is reported before the close, so listeners see onAdClicked and then
            // onAdClosed for an ad that ended with a call-to-action tap.
            @Override public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "onAdEnd, completed: " + completed + " isCTAClicked: " + isCTAClicked);
                    if (isCTAClicked) {
                        getAdListener().onAdClicked();
                    }
                    getAdListener().onAdClosed();
                }
            }

            @Override public void onError(String placementId, Throwable throwable) {
                if (isSamePlacementReferenceId(placementId)) {
                    LogUtil.d(TAG, "onError");
                }
                throwable.printStackTrace();
                VungleHelper.checkInitStatus(context, throwable, lineItem.getServerExtras());
            }
        };
    }

    @Override protected LifecycleListener getLifecycleListener() {
        return new SimpleLifecycleListener() {
            // Visibility follows the activity: hidden on pause, shown again on resume.
            @Override public void onPause(@NonNull Activity activity) {
                LogUtil.d(TAG, "onActivityPause");
                if (mNativeAd != null) {
                    mNativeAd.setAdVisibility(false);
                }
            }

            @Override public void onResume(@NonNull Activity activity) {
                LogUtil.d(TAG, "onActivityResume");
                if (mNativeAd != null) {
                    mNativeAd.setAdVisibility(true);
                }
            }

            // Finishing and hiding are wrapped together because either may throw after the SDK has
            // torn the ad down; the reference is dropped regardless.
            @Override
            public void onDestroy(@NonNull Activity activity) {
                LogUtil.d(TAG, "onActivityDestroy");
                if (mNativeAd != null) {
                    try {
                        mNativeAd.finishDisplayingAd();
                        mNativeAd.setAdVisibility(false);
                    } catch (Exception e) {
                        LogUtil.d(TAG, "error is " + e.toString());
                    }
                    mNativeAd = null;
                }
            }
        };
    }

    /**
     * When the SDK is not yet initialized, the load is deferred to an init listener, and consent
     * is refreshed right before each load request.
     */
    @Override protected void loadAd() {
        if (VungleHelper.isInitialized()) {
            VungleHelper.updateConsentStatus();
            Vungle.loadAd(mPlacementReferenceId, mLoadCallback);
        } else {
            VungleHelper.registerInitListener(new InitCallback() {
                @Override public void onSuccess() {
                    VungleHelper.updateConsentStatus();
                    Vungle.loadAd(mPlacementReferenceId, mLoadCallback);
                }

                @Override public void onError(Throwable throwable) {

                }

                @Override public void onAutoCacheAdAvailable(String placementId) {

                }
            });
        }
    }

    /**
     * Returns null unless the SDK is initialized, the placement is playable and a native ad object
     * is obtained, so it should be called only after onAdLoaded.
     */
    @Override protected View getAdView(NativeAdLayout layout) {
        if (Vungle.isInitialized() && Vungle.canPlayAd(mPlacementReferenceId)) {
            // 清除 banner 缓存
            VungleManager.getInstance().cleanUpBanner(mPlacementReferenceId);
            mNativeAd = Vungle.getNativeAd(mPlacementReferenceId, null, mPlayAdCallback);
            // The manager entry is written before the null check, so it receives whatever
            // getNativeAd returned for this placement.
            VungleManager.getInstance().putVungleNativeAd(mPlacementReferenceId, mNativeAd);
            if (mNativeAd != null) {
                View nativeAdView = mNativeAd.renderNativeView();
                RelativeLayout adContainer = new RelativeLayout(mContext);
                int targetWidth, targetHeight;
                VungleNativeNetworkConfig nativeNetworkConfig = getNetworkConfigOrGlobal(
                        VungleNativeNetworkConfig.class);
                // Configured dp sizes become pixels. For example, 320x50 dp at density 2.0 gives
                // 640x100 px; WRAP_CONTENT and FILL_PARENT pass unchanged. Without a config, the
                // helper's default size array is used as [width, height].
                if (nativeNetworkConfig != null) {
                    // Negative values are layout constants such as WRAP_CONTENT (-2) or
                    // MATCH_PARENT (-1) and must not be scaled by density.
                    targetWidth = nativeNetworkConfig.getWidth() < 0 ? nativeNetworkConfig.getWidth()
                            : ScreenUtil.dp2px(mContext, nativeNetworkConfig.getWidth());
                    targetHeight = nativeNetworkConfig.getHeight() < 0 ? nativeNetworkConfig.getHeight()
                            : ScreenUtil.dp2px(mContext, nativeNetworkConfig.getHeight());
                } else {
                    int[] defaultSize = VungleHelper.getDefaultSize(mContext);
                    targetWidth = defaultSize[0];
                    targetHeight = defaultSize[1];
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(targetWidth, targetHeight);
                // The rendered ad view is added without its own params; the container's params
                // carry the target size to the host layout.
                adContainer.addView(nativeAdView);
                adContainer.setLayoutParams(params);
                return adContainer;
            }
        }
        return null;
    }

    /**
     * Mirrors the activity-destroy path so the ad is released whether the host destroys the
     * adapter or the activity ends first.
     */
    @Override protected void destroy() {
        if (mNativeAd != null) {
            try {
                mNativeAd.finishDisplayingAd();
                mNativeAd.setAdVisibility(false);
            } catch (Exception e) {
                LogUtil.d(TAG, "error : " + e.toString());
            }
            mNativeAd = null;
        }
    }

    /**
     * A null stored id matches nothing, so no callback reaches the listener when extras lacked a
     * placement id.
     */
    private boolean isSamePlacementReferenceId(String placementReferenceId) {
        return mPlacementReferenceId != null && mPlacementReferenceId.equals(placementReferenceId);
    }
}
