/*
 * Shared base for the Google banner adapters. The constructor initializes GoogleAdHelper, reads
 * the banner mode from server extras and builds one AdListener, which subclasses attach to their
 * own view. That listener turns Google callbacks into CustomBanner listener calls. Subclasses
 * supply getAdView and loadAd, and in adaptive mode they set mAdaptiveAdSize, which getHeight then
 * reports.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

abstract class BaseGoogleBanner extends CustomBanner {
    /**
     * Holds the application context, not the one passed in; subclasses use it for adaptive size
     * and height computation.
     */
    protected Context mContext;
    protected ILineItem mLineItem;
    protected boolean mIsAdaptiveBanner; // Adaptive Banner or Smart Banner
    /**
     * Null until a subclass's adaptive loadAd sets it; getHeight uses it whenever it is non-null.
     */
    protected AdSize mAdaptiveAdSize; // Just for Adaptive Banner

    protected AdListener mAdListener;

    BaseGoogleBanner(@NonNull Context context, @NonNull ILineItem lineItem) {
        super(context, lineItem);
        GoogleAdHelper.init(context);
        this.mContext = context.getApplicationContext();
        this.mLineItem = lineItem;
        // Banner mode 1 means adaptive banner
        mIsAdaptiveBanner =
                GoogleAdHelper.getBannerMode(lineItem.getServerExtras()) == 1;

        LogUtil.d(TAG, "IsAdaptiveBanner: " + mIsAdaptiveBanner);

        // Built in the base constructor, which runs before the subclass constructor body, so the
        // listener already exists when subclasses call setAdListener.
        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                /**
                 * Impression is also checked by the ad View's visibility, besides onAdImpression.
                 */
                InteractionChecker checker = new InteractionChecker(getAdView().getContext());
                // The visibility check starts before loaded is reported; it measures whatever view
                // getAdView returns at this moment.
                checker.checkImpression(getAdView(), new SimpleImpressionListener() {
                    @Override
                    public void onImpression() {
                        getAdListener().onAdShown();
                    }
                });

                getAdListener().onAdLoaded();
            }

            @Override
            public void onAdImpression() {
                LogUtil.d(TAG, "onAdImpression");
                getAdListener().onAdShown();
            }

            // Only logs. Clicks reach the CustomBanner listener through onAdOpened instead.
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                LogUtil.d(TAG, "onAdOpened");
                // Opening the ad is what gets reported as a click.
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(errorCode));
            }
        };
    }

    /**
     * Maps the line item size to a Google AdSize, for example BANNER_468_60 to FULL_BANNER and
     * SMART_BANNER to SMART_BANNER. Any value not listed keeps BANNER.
     */
    AdSize getAdSize(ILineItem lineItem) {
        AdSize adSize = AdSize.BANNER;
        BannerAdSize adSizeEnum = lineItem.getBannerAdSize();
        switch (adSizeEnum) {
            case BANNER_320_50:
                adSize = AdSize.BANNER;
                break;
            case BANNER_320_100:
                adSize = AdSize.LARGE_BANNER;
                break;
            case BANNER_300_250:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case BANNER_728_90:
                adSize = AdSize.LEADERBOARD;
                break;
            case BANNER_468_60:
                adSize = AdSize.FULL_BANNER;
                break;
            case SMART_BANNER:
                adSize = AdSize.SMART_BANNER;
                break;
        }
        return adSize;
    }

    @Override
    public int getHeight() {
        // In adaptive mode this returns the adaptive height in pixels for mContext; otherwise
        // CustomBanner's own height.
        return mAdaptiveAdSize != null ? mAdaptiveAdSize.getHeightInPixels(mContext)
                : super.getHeight();
    }

    @Override
    protected int getSmartBannerHeight(Context context) {
        // Gives the pixel height Google's SMART_BANNER takes in the given context.
        return AdSize.SMART_BANNER.getHeightInPixels(context);
    }

}
