// Stand-in for MoPub's renderer of video native ads: it also renders the video into the binder's
// media layout.
package com.mopub.nativeads;

import android.view.View;

public class MoPubVideoNativeAdRenderer extends MoPubAdRenderer {

    private final int mediaLayoutId;

    public MoPubVideoNativeAdRenderer(MediaViewBinder mediaViewBinder) {
        super(mediaViewBinder.viewBinder);
        mediaLayoutId = mediaViewBinder.mediaLayoutId;
    }

    @Override
    boolean supports(BaseNativeAd ad) {
        return ad instanceof VideoNativeAd;
    }

    @Override
    void renderAdView(View view, BaseNativeAd ad) {
        super.renderAdView(view, ad);
        View mediaLayout = mediaLayoutId != 0 ? view.findViewById(mediaLayoutId) : null;
        if (mediaLayout instanceof MediaLayout) {
            ((VideoNativeAd) ad).render((MediaLayout) mediaLayout);
        }
    }
}
