// Stand-in for Google Mobile Ads' AdMob banner view (loads as BaseAdView does).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        load();
    }
}
