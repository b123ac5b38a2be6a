/*
 * Loads Google unified native ads through one AdLoader built in the constructor with video set to
 * start muted, and forwards the loader's events to the framework's ad listener. It holds the
 * current ad and the one before it; getAdView renders the current ad and then destroys the
 * previous one. getFeedType, getNativeData and getAdView all read the current ad, so each needs a
 * prior successful load.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

abstract class BaseGoogleNative extends CustomNative {

    private Context mContext;
    private UnifiedNativeAd mUnifiedNativeAd;
    /**
     * The previous ad, held until getAdView has rendered its replacement.
     */
    private UnifiedNativeAd mLastAd;
    private AdListener mAdListener;
    /**
     * Package-visible loader, built once per instance from the options and listener set up below.
     */
    AdLoader mAdLoader;

    BaseGoogleNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        GoogleAdHelper.init(context);
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions nativeOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The ad unit id is read from the line item's server extras.
        final String unitId = GoogleAdHelper.getAdUnitId(lineItem.getServerExtras());

        AdLoader.Builder builder = new AdLoader.Builder(mContext, unitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // A null ad is reported as NO_FILL.
                if (ad == null) {
                    getAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError("onUnifiedNativeAdLoaded But ad is Null"));
                } else {
                    // The previous ad moves to mLastAd, so it can be destroyed once the new one
                    // has been rendered. An older one still held there is destroyed now.
                    if (mLastAd != null) {
                        mLastAd.destroy();
                    }
                    mLastAd = mUnifiedNativeAd;
                    mUnifiedNativeAd = ad;
                    LogUtil.i(TAG, "on UnifiedAd Loaded");
                    getAdListener().onAdLoaded();
                }
            }
        });
        // Load success arrives through the unified ad callback above and load failure through this
        // listener. Clicks reach the framework only through onAdOpened, and onAdClicked forwards
        // nothing, so each click is reported once.
        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // LoadListener 已在上面添加
            }

            @Override
            public void onAdImpression() {
                getAdListener().onAdShown();
            }

            @Override
            public void onAdClicked() {
                // OpenedListener 已在下面添加
            }

            @Override
            public void onAdOpened() {
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(errorCode));
            }
        };
        mAdLoader = builder.withNativeAdOptions(nativeOptions)
                .withAdListener(mAdListener)
                .build();
    }

    @Override
    protected FeedType getFeedType() {
        // VIDEO when the ad has a video controller with video content; a null controller or one
        // without video gives LARGE_IMAGE.
        VideoController videoController = mUnifiedNativeAd.getVideoController();
        FeedType feedType = videoController != null && videoController.hasVideoContent() ?
                FeedType.VIDEO : FeedType.LARGE_IMAGE;
        return feedType;
    }

    @Override
    protected NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        GoogleAdHelper.fillAdContentInfo(nativeData, mUnifiedNativeAd);
        return nativeData;
    }

    @Override
    protected View getAdView(NativeAdLayout nativeAdLayout) {
        UnifiedNativeAdView unifiedNativeAdView =
                GoogleAdHelper.fillNativeAdView(mContext, mUnifiedNativeAd, nativeAdLayout);
        // The view now shows the current ad, so the previous one is destroyed here.
        if (mLastAd != null) {
            mLastAd.destroy();
        }
        return unifiedNativeAdView;
    }

    @Override
    protected void destroy() {
        // Each held ad is destroyed if present; either reference may be null.
        if (mLastAd != null) {
            mLastAd.destroy();
        }
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
        }
    }
}
