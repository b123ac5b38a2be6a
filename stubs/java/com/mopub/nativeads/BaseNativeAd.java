// Stand-in for MoPub's native ad content, which static and video ads share. The stand-in's ads are
// made from their ad unit id and carry the assets that the request asked for (images have no URL).
package com.mopub.nativeads;

import java.util.Set;

import static com.mopub.nativeads.RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT;
import static com.mopub.nativeads.RequestParameters.NativeAdAsset.SPONSORED;
import static com.mopub.nativeads.RequestParameters.NativeAdAsset.TEXT;
import static com.mopub.nativeads.RequestParameters.NativeAdAsset.TITLE;

public abstract class BaseNativeAd {

    final Set<RequestParameters.NativeAdAsset> assets;
    private final String title;
    private final String text;
    private final String sponsored;
    private final String callToAction;

    BaseNativeAd(String adUnitId, Set<RequestParameters.NativeAdAsset> assets) {
        this.assets = assets;
        title = assets.contains(TITLE) ? "Ad of " + adUnitId : null;
        text = assets.contains(TEXT) ? "An ad served for " + adUnitId : null;
        sponsored = assets.contains(SPONSORED) ? "Sponsored" : null;
        callToAction = assets.contains(CALL_TO_ACTION_TEXT) ? "Learn more" : null;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getSponsored() {
        return sponsored;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }
}
