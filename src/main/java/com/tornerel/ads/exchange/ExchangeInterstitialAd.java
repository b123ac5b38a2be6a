/*
 * Requests a full-screen bid and hands any json creative to the MsInterstitialLoader made in the
 * constructor, which holds the ad between load and show. Failures of the request itself, and
 * non-json bids, reach the listener from here. The same listener is also given to the loader,
 * which works on the content after that.
 */
package com.tornerel.ads.exchange;

import android.content.Context;

import com.tornerel.ads.exchange.imp.Banner;
import com.tornerel.ads.exchange.imp.Impression;
import com.tornerel.ads.exchange.imp.Video;
import com.tornerel.ads.exchange.inner.interstitial.ms.MsInterstitialLoader;
import com.tornerel.ads.exchange.net.HttpErrorMapper;
import com.tornerel.ads.exchange.rtb.BidClient;
import com.tornerel.ads.exchange.rtb.request.BidRequestBuilder;

/**
 * The exchange interstitial: a full-screen bid request (banner or video) whose json creative
 * MsInterstitialLoader prepares; show() opens MsInterstitialActivity once the ad is loaded.
 */
public class ExchangeInterstitialAd {
    private final Context context;
    private final MsInterstitialLoader loader;
    private String adUnitId;
    private ExchangeAdListener listener;

    public ExchangeInterstitialAd(Context context) {
        this.context = context;
        this.loader = new MsInterstitialLoader(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(ExchangeAdListener listener) {
        this.listener = listener;
        // The listener is forwarded so that the loader, which receives the bid content, reports to
        // the same listener as this class.
        loader.setAdListener(listener);
    }

    public void load() {
        // screenDp gives the screen size in dp, width first and height second. The same size goes
        // to both the banner and the video object, with the interstitial flag set to 1, so either
        // format can win the bid.
        int[] size = BidRequestBuilder.screenDp(context);
        Impression.ImpressionBuilder imp = Impression.builder().setTagId(adUnitId).setInterstitial(1)
                .setBanner(Banner.builder().setWidth(size[0]).setHeight(size[1]))
                .setVideo(Video.builder().setWidth(size[0]).setHeight(size[1]));
        BidClient.request(context, imp, new BidClient.Listener() {
            @Override
            public void onBid(String crType, String content) {
                if ("json".equals(crType)) {
                    // The unit id is copied to the loader when the bid arrives, so the latest
                    // setAdUnitId value is the one used.
                    loader.setAdUnitId(adUnitId);
                    loader.handleResponse(content);
                } else {
                    onFail(HttpErrorMapper.mapHttpStatus(204));
                }
            }

            @Override
            public void onFail(ExchangeAdError error) {
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void show() {
        loader.show();
    }
}
