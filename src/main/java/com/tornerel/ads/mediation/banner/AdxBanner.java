/*
 * Shows Ad Manager banners through a PublisherAdView. The constructor builds the view with the ad
 * unit id from server extras and the shared listener from BaseGoogleBanner. loadAd sets the sizes
 * and sends a publisher ad request, and destroy releases the view. The view exists from
 * construction on, so getAdView does not return null.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.networkconfig.DFPBannerConfig;

public class AdxBanner extends BaseGoogleBanner {

    private PublisherAdView mAdView;

    public AdxBanner(@NonNull final Context context, @NonNull final ILineItem lineItem) {
        super(context, lineItem);
        mAdView = new PublisherAdView(context);
        mAdView.setAdUnitId(GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
        mAdView.setAdListener(mAdListener);
    }

    @Override
    protected void loadAd() {
        if (mIsAdaptiveBanner) {
            mAdaptiveAdSize = getAdaptiveBannerSize(mContext);
            // In adaptive mode two sizes are offered, the computed adaptive size and the standard
            // BANNER, so either may be served. mAdaptiveAdSize holds only the adaptive one, and
            // that is the height BaseGoogleBanner.getHeight reports.
            mAdView.setAdSizes(mAdaptiveAdSize, AdSize.BANNER);
        } else {
            mAdView.setAdSizes(getAdSize(mLineItem));
        }
        mAdView.loadAd(GoogleAdHelper.getPublisherAdRequest());
    }

    private AdSize getAdaptiveBannerSize(Context context) {
        AdSize adaptiveBannerSize;
        // A DFPBannerConfig, whether per network or global, supplies the adaptive size. Without
        // one, the class's static default for this context is used.
        DFPBannerConfig networkConfig = getNetworkConfigOrGlobal(DFPBannerConfig.class);
        LogUtil.d(TAG, networkConfig != null ? "Has DFPBannerConfig" : "Don't Has DFPBannerConfig");
        if (networkConfig != null) {
            adaptiveBannerSize = networkConfig.getAdaptiveBannerSize(context);
        } else {
            adaptiveBannerSize = DFPBannerConfig.getDefaultAdaptiveBannerSize(context);
        }
        LogUtil.d(TAG, "AdaptiveBanner Size: " + adaptiveBannerSize.toString());
        return adaptiveBannerSize;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    protected void destroy() {
        mAdView.destroy();
    }
}
