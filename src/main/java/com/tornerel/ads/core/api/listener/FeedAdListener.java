package com.tornerel.ads.core.api.listener;

import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.ad.feedlist.Feed;

/**
 * Events of a feed list; the feed is null when an event is not tied to one item.
 */
public interface FeedAdListener {
    void onAdLoaded();

    void onAdShown(@Nullable Feed feed);

    void onAdClicked(@Nullable Feed feed);

    void onAdClosed(@Nullable Feed feed);

    void onAdFailedToLoad(AdError error);
}
