/*
 * Builds an impression tagged with the ad unit id, with a banner of the current size, and sends it
 * through BidClient. The winning creative's type string picks the view class. That view gets the
 * caller's listener and builds itself from the bid content, and the result is kept as adView. When
 * no view comes out of this, the listener hears a failure through the same onFail path that
 * BidClient uses.
 */
package com.tornerel.ads.exchange;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.exchange.imp.Banner;
import com.tornerel.ads.exchange.imp.Impression;
import com.tornerel.ads.exchange.inner.image.loader.core.model.ImageSize;
import com.tornerel.ads.exchange.inner.banner.BaseAdView;
import com.tornerel.ads.exchange.inner.banner.ImageAdView;
import com.tornerel.ads.exchange.inner.banner.VideoAdView;
import com.tornerel.ads.exchange.inner.banner.WebAdView;
import com.tornerel.ads.exchange.net.HttpErrorMapper;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;
import com.tornerel.ads.exchange.rtb.BidClient;

/**
 * An exchange banner: a bid request for a banner of the ad size, then the view for the creative
 * type: an image (json), a video (vast) or a page (html). The view reports loaded, shown, clicked.
 */
public class ExchangeBannerAd {
    private final Context context;
    private String adUnitId;
    private ImageSize adSize = new ImageSize(320, 50);
    private ExchangeAdListener listener;
    private View adView;

    public ExchangeBannerAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The banner's size in dp, 320x50 unless set. */
    public void setAdSize(ImageSize adSize) {
        this.adSize = adSize;
    }

    public ImageSize getAdSize() {
        return adSize;
    }

    public void setListener(ExchangeAdListener listener) {
        this.listener = listener;
    }

    /** The creative's view, null until a bid has been turned into one. */
    public View getAdView() {
        return adView;
    }

    /**
     * adUnitId and adSize are read when load runs, so the setters must be called before load to
     * change the request.
     */
    public void load() {
        Impression.ImpressionBuilder imp = Impression.builder().setTagId(adUnitId)
                .setBanner(Banner.builder().setWidth(adSize.getWidth()).setHeight(adSize.getHeight()));
        BidClient.request(context, imp, new BidClient.Listener() {
            @Override
            public void onBid(String crType, String content) {
                BaseAdView view = null;
                if ("json".equals(crType)) {
                    ExchangeAdResponse response = ExchangeAdResponse.parse(content);
                    // Only creative type 1 becomes an image view. Any other json type, or content
                    // that fails to parse, leaves view null and ends in the failure below.
                    if (response != null && response.getCreativeType() == 1) {
                        response.setTag(adUnitId);
                        view = new ImageAdView(context, response);
                    }
                } else if ("vast".equals(crType)) {
                    // For vast and html the raw bid content is not parsed here; it goes straight
                    // to createView below.
                    view = new VideoAdView(context);
                } else if ("html".equals(crType)) {
                    view = new WebAdView(context);
                }
                if (view != null) {
                    view.setAdListener(listener);
                    adView = view.createView(content);
                }
                // This covers an unknown type string, a json bid that did not become an image
                // view, and a createView that returned null. Each reports the error
                // HttpErrorMapper gives for status 204.
                if (adView == null) {
                    onFail(HttpErrorMapper.mapHttpStatus(204));
                }
            }

            @Override
            public void onFail(ExchangeAdError error) {
                // With no listener set, a failure is dropped without notice.
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }
}
