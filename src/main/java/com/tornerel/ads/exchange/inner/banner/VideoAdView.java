/*
 * Builds a video banner from VAST content. The content is parsed, the parsed ad is cached and its
 * video downloaded, and an autoplaying media view is initialised with it. Load success or failure
 * reaches the listener only from the download callback; the media view's own listener forwards
 * just clicks and closes. An impression tracker on the media view reports the ad as shown and
 * fires the VAST impression URLs. If parsing yields null, createView returns null and nothing is
 * cached, downloaded or tracked.
 */
package com.tornerel.ads.exchange.inner.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tornerel.ads.exchange.ExchangeAdError;
import com.tornerel.ads.exchange.ExchangeMediaView;
import com.tornerel.ads.exchange.ExchangeRewardedVideoAd;
import com.tornerel.ads.exchange.ExchangeRewardedVideoAdListener;
import com.tornerel.ads.exchange.ImpressionListener;
import com.tornerel.ads.exchange.inner.ImpressionTracker;
import com.tornerel.ads.exchange.inner.vast.TrackingHelper;
import com.tornerel.ads.exchange.inner.vast.VastCache;
import com.tornerel.ads.exchange.inner.vast.download.VideoDownloader;
import com.tornerel.ads.exchange.inner.vast.model.VastAd;
import com.tornerel.ads.exchange.inner.vast.parser.VastParser;
import com.tornerel.ads.exchange.util.Logger;

public class VideoAdView extends BaseAdView {

    private final String tag = "BannerAdViewVideo";
    private ExchangeMediaView mediaView;
    private ImpressionTracker impressionTracker;

    public VideoAdView(Context context) {
        super(context);
    }

    @Override
    public View createView(String content) {
        VastAd vastAd = VastParser.parse(getContext(), content);

        if (vastAd != null) {
            // Caching and the download start before the media view is created.
            cacheVideo(vastAd, content);
            mediaView = new ExchangeMediaView(getContext());
            mediaView.setAutoPlay(true);

            // Load, show and video events from the media view are dropped here: load comes from
            // the download callback and show from the impression tracker.
            mediaView.registerAdListener(new ExchangeRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(ExchangeAdError error) {

                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onRewarded(ExchangeRewardedVideoAd.RewardItem rewardItem) {
                }

                @Override
                public void onAdClicked() {
                    if (listener != null)
                        listener.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    if (listener != null)
                        listener.onAdClosed();
                }
            });

            mediaView.initVideoView(vastAd);
            // Needs mediaView assigned, as the tracker watches it.
            trackImpression(vastAd);

            return mediaView;
        }
        return null;
    }

    /**
     * The tracker is created on first use and reused if createView runs again on this instance.
     */
    private void trackImpression(final VastAd vastAd) {
        if (impressionTracker == null)
            impressionTracker = new ImpressionTracker(getContext());
        impressionTracker.track(mediaView, new ImpressionListener() {
            @Override
            public void onImpression(boolean isVisible) {
                if (isVisible) {
                    if (listener != null) {
                        listener.onAdShown();
                    }
                    // The impression URLs fire on the impression, even when no listener is set.
                    TrackingHelper.fire(getContext(), vastAd.getImpressionUrls());
                }
            }

            @Override
            public void onHide() {

            }
        });
    }

    /**
     * Stores the ad in VastCache, keyed by the raw VAST content, only when its video URL is
     * non-empty, yet starts the download whatever the URL is. The download's outcome is the only
     * load or failure signal given to the listener.
     */
    private void cacheVideo(VastAd vastAd, String vastContent) {
        if (vastAd != null) {
            if (!TextUtils.isEmpty(vastAd.getVideoUrl())) {
                VastCache.getInstance().put(vastContent, vastAd);
            }
            Logger.log(tag, "cache Video: " + vastAd.getVideoUrl());
            VideoDownloader.download(getContext(), vastAd.getVideoUrl(), new VideoDownloader.DownloadListener() {
                @Override
                public void onComplete(boolean success) {
                    // With no listener set at completion, the outcome is dropped.
                    if (listener != null) {
                        if (success) {
                            listener.onAdLoaded();
                        } else {
                            listener.onAdFailedToLoad(ExchangeAdError.internalError("Video Download Failed"));
                        }
                    }
                }
            });
        }
    }

}
