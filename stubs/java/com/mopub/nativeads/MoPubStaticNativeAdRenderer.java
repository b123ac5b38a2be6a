// Stand-in for MoPub's renderer of static native ads.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer extends MoPubAdRenderer {

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    boolean supports(BaseNativeAd ad) {
        return ad instanceof StaticNativeAd;
    }
}
