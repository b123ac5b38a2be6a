package com.tornerel.ads.core.api.listener;

/**
 * A bidder's answer; may be called from any thread.
 */
public interface HeaderBiddingListener {
    void onBidSuccess(HeaderBiddingResponse bidResponse);

    void onBidFailed(AdError error);
}
