package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;

/**
 * A line item's bid result, keyed by its listener key.
 */
public interface InnerHeaderBiddingListener {
    void onHeaderBiddingSuccess(String key, HeaderBiddingResponse bidResponse);

    void onHeaderBiddingFailed(String key, AdError error);
}
