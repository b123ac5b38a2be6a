// Stand-in for MoPub's static (image) native ad.
package com.mopub.nativeads;

import java.util.Set;

public class StaticNativeAd extends BaseNativeAd {

    StaticNativeAd(String adUnitId, Set<RequestParameters.NativeAdAsset> assets) {
        super(adUnitId, assets);
    }

    /** Null unless the request asked for the star rating. */
    public Double getStarRating() {
        return assets.contains(RequestParameters.NativeAdAsset.STAR_RATING) ? 4.5 : null;
    }
}
