/*
 * Wraps an AppLovin banner view for CustomBanner. The constructor only stores the context and line
 * item and initializes AppLovinHelper. loadAd checks the SDK key, sets GDPR consent and waits for
 * SDK initialization. Only then does initAdView build the view once, and loadNextAd requests an
 * ad. Load, hide and click callbacks go to getAdListener(). Shown is reported after rendering,
 * once InteractionChecker sees the view. getAdView returns a FrameLayout holding the view
 * centered, and this is null until initAdView runs.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.mediation.helper.AppLovinHelper;
import com.tornerel.ads.mediation.networkconfig.AppLovinBannerConfig;

public class AppLovinBanner extends CustomBanner {

    /**
     * Holds the context as passed, not the application context; it is used for the view, the
     * tablet check and the dp conversion.
     */
    private Context mContext;
    private FrameLayout mContainer;
    private AppLovinAdView mAdView;
    private ILineItem mLineItem;

    public AppLovinBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        this.mLineItem = lineItem;

        AppLovinHelper.init(context);
    }

    /**
     * Maps the line item size to an AppLovin size. BANNER_320_50 gives LEADER on a tablet and
     * BANNER on a phone. BANNER_300_250 gives MREC, BANNER_728_90 gives LEADER, and any other
     * value, such as BANNER_320_100, keeps the default BANNER.
     */
    private AppLovinAdSize getAdSize(ILineItem lineItem) {
        AppLovinAdSize adSize = AppLovinAdSize.BANNER;
        BannerAdSize adSizeEnum = lineItem.getBannerAdSize();
        switch (adSizeEnum) {
            case BANNER_320_50:
                if (AppLovinSdkUtils.isTablet(mContext)) {
                    adSize = AppLovinAdSize.LEADER;
                } else {
                    adSize = AppLovinAdSize.BANNER;
                }
                break;
            case BANNER_300_250:
                adSize = AppLovinAdSize.MREC;
                break;
            case BANNER_728_90:
                adSize = AppLovinAdSize.LEADER;
                break;
        }
        return adSize;
    }

    @Override
    public View getAdView() {
        return mContainer;
    }

    @Override
    protected void loadAd() {
        // Without the applovin.sdk.key meta-data the load fails at once with INVALID_REQUEST, and
        // no view or container is created.
        if (!AppLovinHelper.hasAppLovinKeyMetaData(mContext)) {
            getAdListener().onAdFailedToLoad(
                    AdError.INVALID_REQUEST()
                            .appendError("meta-data [applovin.sdk.key] Not Set In AndroidManifest.xml"));
        } else {
            // Consent is applied before the init listener is registered, so it is in place before
            // the first request.
            AppLovinHelper.setGdprConsent(mContext);
            AppLovinHelper.registerInitListener(new AppLovinHelper.SdkInitializationListener() {
                @Override
                public void onSdkInitialized() {
                    // The view is created only on the first initialized load; later loads reuse it
                    // and just call loadNextAd.
                    if (mAdView == null) {
                        initAdView();
                    }
                    mAdView.loadNextAd();
                }
            });
        }
    }

    private void initAdView() {
        String zoneId = AppLovinHelper.getZoneId(mLineItem.getServerExtras());
        AppLovinAdSize adSize = getAdSize(mLineItem);
        // A null or empty zone id builds a view without a zone.
        if (TextUtils.isEmpty(zoneId)) {
            mAdView = new AppLovinAdView(adSize, mContext);
        } else {
            mAdView = new AppLovinAdView(adSize, zoneId, mContext);
        }
        // Auto-destroy comes from the config when one exists and is false otherwise.
        AppLovinBannerConfig networkConfig = getNetworkConfigOrGlobal(AppLovinBannerConfig.class);
        LogUtil.d(TAG, networkConfig != null ? "Has AppLovinBannerConfig" : "Don't Has AppLovinBannerConfig");
        if (networkConfig != null) {
            boolean autoDestroy = networkConfig.isAutoDestroy();
            LogUtil.d(TAG, "Use Config: setAutoDestroy(" + autoDestroy + ")");
            mAdView.setAutoDestroy(autoDestroy);
        } else {
            mAdView.setAutoDestroy(false);
            LogUtil.d(TAG, "Use Defalut: setAutoDestroy(false)");
        }
        mAdView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd appLovinAd) {
                // Loaded is reported before rendering. Rendering and the impression check are
                // posted to the main Looper, so they run on the main thread whatever thread
                // delivered adReceived.
                getAdListener().onAdLoaded();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.renderAd(appLovinAd);
                        InteractionChecker checker = new InteractionChecker(mContext);
                        checker.checkImpression(mAdView, new SimpleImpressionListener() {
                            @Override
                            public void onImpression() {
                                getAdListener().onAdShown();
                            }
                        });
                    }
                });
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                getAdListener().onAdFailedToLoad(AppLovinHelper.getAdError(errorCode));
            }
        });
        // adDisplayed does nothing, because shown is reported by the InteractionChecker. Only
        // adHidden is forwarded, as closed.
        mAdView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                getAdListener().onAdClosed();
            }
        });
        mAdView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                getAdListener().onAdClicked();
            }
        });
        mContainer = new FrameLayout(mContext);

        // The width is forced to 320 dp for BANNER and 728 dp for LEADER. Any other size, such as
        // MREC, keeps the width AppLovin gives it. The height always comes from the AppLovin size,
        // and both values are converted from dp to pixels.
        int width = adSize.getWidth();
        int height = adSize.getHeight();
        if (adSize == AppLovinAdSize.BANNER) {
            width = 320;
        } else if (adSize == AppLovinAdSize.LEADER) {
            width = 728;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtil.dp2px(mContext, width),
                ScreenUtil.dp2px(mContext, height));
        layoutParams.gravity = Gravity.CENTER;
        mContainer.addView(mAdView, layoutParams);
    }

    @Override
    protected void destroy() {
        // The view is null when loading never reached SDK initialization, for instance when the
        // meta-data is missing.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
