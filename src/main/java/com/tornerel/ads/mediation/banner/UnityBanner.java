/*
 * Adapts a Unity Ads banner to the mediation banner contract. Setup happens only when the
 * constructor gets an Activity: it initializes the Unity helper, builds a container sized from the
 * mapped banner size, and creates a BannerView with a listener; loadAd then starts the request. On
 * load, the Unity view is added to the container and loaded is reported, while shown waits for an
 * impression check; clicks and failures are forwarded too. With any other context, both views stay
 * null, getAdView returns null and loadAd reports an invalid request.
 */
package com.tornerel.ads.mediation.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.UnityHelper;
import com.unity3d.services.banners.BannerErrorCode;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBanner extends CustomBanner {
    /**
     * Holds the Unity view once it loads. It is sized to the mapped banner size converted from dp
     * to pixels, so getAdView can hand it out before any ad arrives.
     */
    private RelativeLayout mContainer;
    private BannerView mBannerView;
    private String mPlacementId;

    public UnityBanner(final Context context, ILineItem lineItem) {
        super(context, lineItem);
        // BannerView needs an Activity, so all setup is gated here; mBannerView stays null
        // otherwise, and loadAd and destroy use that null as the signal.
        if (context instanceof Activity) {
            // Initialize helper.
            String gameId = UnityHelper.getGameId(lineItem.getServerExtras());
            UnityHelper.init((Activity) context, gameId);

            // Get bannerSize.
            UnityBannerSize bannerSize = getBannerSize(lineItem.getBannerAdSize());

            // Create view.
            int width = ScreenUtil.dp2px(context, bannerSize.getWidth());
            int height = ScreenUtil.dp2px(context, bannerSize.getHeight());
            mContainer = new RelativeLayout(context);
            mContainer.setLayoutParams(new ViewGroup.LayoutParams(width, height));

            // Create banner.
            String placementId = UnityHelper.getPlacementId(lineItem.getServerExtras());
            mBannerView = new BannerView((Activity) context, placementId, bannerSize);
            mBannerView.setListener(new BannerView.IListener() {
                @Override
                public void onBannerLoaded(BannerView bannerAdView) {
                    // Add banner view.
                    mContainer.addView(bannerAdView, bannerAdView.getLayoutParams());
                    getAdListener().onAdLoaded();
                    // Loaded is not treated as shown: onAdShown is sent only when the
                    // InteractionChecker reports an impression on mBannerView.
                    new InteractionChecker(context.getApplicationContext())
                            .checkImpression(mBannerView, new SimpleImpressionListener() {
                                @Override
                                public void onImpression() {
                                    getAdListener().onAdShown();
                                }
                            });
                }

                @Override
                public void onBannerClick(BannerView bannerAdView) {
                    getAdListener().onAdClicked();
                }

                @Override
                public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo error) {
                    getAdListener().onAdFailedToLoad(getAdError(error));
                }

                @Override
                public void onBannerLeftApplication(BannerView bannerAdView) {
                    LogUtil.d(TAG, "onBannerLeftApplication");
                }
            });
        } else {
            LogUtil.e(TAG, "Unity Ads Banner: Context Is Not Activity.");
        }
    }

    /**
     * Maps the mediation size enum to Unity dimensions in dp with the same numbers, e.g.
     * BANNER_300_250 gives 300x250; BANNER_320_50 and any unlisted value fall back to 320x50.
     */
    private UnityBannerSize getBannerSize(BannerAdSize bannerAdSize) {
        UnityBannerSize unityBannerSize;
        switch (bannerAdSize) {
            case BANNER_320_100:
                unityBannerSize = new UnityBannerSize(320, 100);
                break;
            case BANNER_300_250:
                unityBannerSize = new UnityBannerSize(300, 250);
                break;
            case BANNER_468_60:
                unityBannerSize = new UnityBannerSize(468, 60);
                break;
            case BANNER_728_90:
                unityBannerSize = new UnityBannerSize(728, 90);
                break;
            case BANNER_320_50:
            default:
                unityBannerSize = new UnityBannerSize(320, 50);
                break;
        }
        return unityBannerSize;
    }

    /**
     * NO_FILL keeps its meaning and every other Unity code becomes INTERNAL_ERROR, with the code
     * name, ": " and the Unity message appended. A null error gives INTERNAL_ERROR with a fixed
     * note instead.
     */
    private AdError getAdError(BannerErrorInfo error) {
        AdError adError;
        if (error != null) {
            BannerErrorCode code = error.errorCode;
            switch (code) {
                case NO_FILL:
                    adError = AdError.NO_FILL();
                    break;
                default:
                    adError = AdError.INTERNAL_ERROR();
                    break;
            }
            adError.appendError(code.name().concat(": ").concat(error.errorMessage));
        } else {
            adError = AdError.INTERNAL_ERROR()
                    .appendError("BannerErrorInfo Is Unknown");
        }
        return adError;
    }

    @Override
    protected void loadAd() {
        if (mBannerView != null) {
            // GDPR consent is pushed to Unity right before every load, so each request carries the
            // current consent state.
            UnityHelper.setGdprConsent(mContext);
            mBannerView.load();
        } else {
            // Only reached when the constructor got a non-Activity context, the one path that
            // leaves mBannerView null.
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Context Is Not Activity"));
        }

    }

    @Override
    public View getAdView() {
        return mContainer;
    }

    @Override
    protected void destroy() {
        // The null check covers the non-Activity case; only the Unity view is destroyed, and the
        // container is left as it is.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }
}
