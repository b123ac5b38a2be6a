/*
 * Shows Google Mobile Ads banners through an AdView. The constructor creates the view, sets its ad
 * unit id from the line item's server extras and attaches the listener built in BaseGoogleBanner.
 * loadAd picks the size and sends the request, and destroy releases the view. Because the view
 * exists from construction on, getAdView does not return null.
 */
package com.tornerel.ads.mediation.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;
import com.tornerel.ads.mediation.networkconfig.AdMobBannerConfig;

public class AdMobBanner extends BaseGoogleBanner {

    private AdView mAdView;

    public AdMobBanner(@NonNull final Context context, @NonNull final ILineItem lineItem) {
        super(context, lineItem);
        mAdView = new AdView(context);
        mAdView.setAdUnitId(GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
        mAdView.setAdListener(mAdListener);
    }

    @Override
    protected void loadAd() {
        // In adaptive mode the size is computed at each load and kept in mAdaptiveAdSize, so
        // BaseGoogleBanner.getHeight can report its pixel height. Otherwise the line item's fixed
        // size is mapped.
        if (mIsAdaptiveBanner) {
            mAdaptiveAdSize = getAdaptiveBannerSize(mContext);
            mAdView.setAdSize(mAdaptiveAdSize);
        } else {
            mAdView.setAdSize(getAdSize(mLineItem));
        }
        mAdView.loadAd(GoogleAdHelper.getAdRequest());
    }

    private AdSize getAdaptiveBannerSize(Context context) {
        AdSize adaptiveBannerSize;
        // A network config, whether per network or global, wins. Without one, AdMobBannerConfig's
        // default adaptive size for this context is used.
        AdMobBannerConfig networkConfig = getNetworkConfigOrGlobal(AdMobBannerConfig.class);
        LogUtil.d(TAG, networkConfig != null ? "Has AdMobBannerConfig"
                : "Don't Has AdMobBannerConfig");
        if (networkConfig != null) {
            adaptiveBannerSize = networkConfig.getAdaptiveBannerSize(context);
        } else {
            adaptiveBannerSize = AdMobBannerConfig.getDefaultAdaptiveBannerSize(context);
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
