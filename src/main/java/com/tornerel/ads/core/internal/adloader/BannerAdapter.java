package com.tornerel.ads.core.internal.adloader;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of the banners: the ad's view and height for the banner's container.
 */
public abstract class BannerAdapter extends LineItemAdapter {

    protected BannerAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * Pixels.
     */
    public abstract int getHeight();

    public abstract View getAdView();

    /**
     * The loaded ad's view, or null; taking it uses the ad up, so the next load fetches a new one.
     */
    public View innerGetAdView() {
        try {
            View adView = getAdView();
            setConsumed();
            return adView;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getHtml() {
        return null;
    }
}
