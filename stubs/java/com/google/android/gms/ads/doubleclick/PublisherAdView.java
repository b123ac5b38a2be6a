// Stand-in for Google Mobile Ads' Ad Manager banner view (loads as BaseAdView does).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class PublisherAdView extends BaseAdView {
    private AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
        load();
    }
}
