package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;

/**
 * Events from the feed adapters, keyed like InnerAdListener and carrying the feed (or null).
 */
public interface AdEventListener {
    void onAdLoaded(String adUnitTag);

    void onAdShown(String adUnitTag, Feed feed);

    void onAdClicked(String adUnitTag, Feed feed);

    void onAdClosed(String adUnitTag, Feed feed);

    void onAdFailedToLoad(String adUnitTag, AdError error);
}
