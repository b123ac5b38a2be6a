package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adloader.BannerAdapter;

/**
 * Base of the network banners: they load into their view and report through getAdListener().
 */
public abstract class CustomBanner extends BannerAdapter {

    public CustomBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * The line item's banner height in pixels.
     */
    @Override
    public int getHeight() {
        BannerAdSize adSize = getLineItem().getBannerAdSize();
        return adSize == BannerAdSize.SMART_BANNER ? getSmartBannerHeight(mContext)
                : adSize.getHeight(mContext);
    }

    protected int getSmartBannerHeight(Context context) {
        return BannerAdSize.SMART_BANNER.getHeight(context);
    }
}
