// Stand-in for MoPub's video native ad. The stand-in has no video: render shows a black frame in
// the media layout where it would play.
package com.mopub.nativeads;

import android.graphics.Color;

import java.util.Set;

public class VideoNativeAd extends BaseNativeAd {

    VideoNativeAd(String adUnitId, Set<RequestParameters.NativeAdAsset> assets) {
        super(adUnitId, assets);
    }

    public void render(MediaLayout mediaLayout) {
        mediaLayout.setBackgroundColor(Color.BLACK);
        mediaLayout.setContentDescription(getTitle());
    }
}
