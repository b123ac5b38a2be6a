/*
 * Builds an immutable win notice for a header bidder through Builder, with the win type fixed up
 * front. The bid response and beat price are optional and default to null and 0.0. Each build()
 * copies the builder's current values, so one builder can produce several notices that differ only
 * in what was set between builds.
 */
package com.tornerel.ads.core.internal.bid;

import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;

/**
 * Tells a bidder it won: BID when its bid beat the others, SHOW when its ad was shown.
 */
public class BidWinNotice {
    public enum WinType {
        BID,
        SHOW
    }

    private final WinType winType;
    private final HeaderBiddingResponse bidResponse;
    private final double beatPrice;

    private BidWinNotice(Builder builder) {
        winType = builder.winType;
        bidResponse = builder.bidResponse;
        beatPrice = builder.beatPrice;
    }

    /**
     * A static method with the nested class's name: BidWinNotice.Builder(type) calls this method,
     * while BidWinNotice.Builder on its own names the type.
     */
    public static Builder Builder(WinType winType) {
        return new Builder(winType);
    }

    public WinType getWinType() {
        return winType;
    }

    public HeaderBiddingResponse getBidResponse() {
        return bidResponse;
    }

    /**
     * The price of the next best line item.
     */
    public double getBeatPrice() {
        return beatPrice;
    }

    @Override
    public String toString() {
        return "BidWinNotice{winType=" + winType + ", bidResponse=" + bidResponse
                + ", beatPrice=" + beatPrice + "}";
    }

    public static class Builder {
        private final WinType winType;
        private HeaderBiddingResponse bidResponse;
        /**
         * Stays 0.0 unless setBeatPrice is called, which looks the same as a real zero price.
         */
        private double beatPrice;

        private Builder(WinType winType) {
            this.winType = winType;
        }

        public Builder setBidResponse(HeaderBiddingResponse bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public Builder setBeatPrice(double beatPrice) {
            this.beatPrice = beatPrice;
            return this;
        }

        public BidWinNotice build() {
            return new BidWinNotice(this);
        }
    }
}
