/*
 * Builds an immutable loss notice for a header bidder through Builder. The loss type is fixed when
 * the builder is created. The bid response and winner price are optional and default to null and
 * 0.0. The static factory has the same name as the nested class, so callers write
 * BidLossNotice.Builder(type).setWinnerPrice(p).build().
 */
package com.tornerel.ads.core.internal.bid;

import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;

/**
 * Tells a bidder it lost to a higher price.
 */
public class BidLossNotice {
    public enum LossType {
        /**
         * The only loss reason defined.
         */
        BID_PRICE_NOT_HIGHEST
    }

    private final LossType lossType;
    private final HeaderBiddingResponse bidResponse;
    private final double winnerPrice;

    private BidLossNotice(Builder builder) {
        lossType = builder.lossType;
        bidResponse = builder.bidResponse;
        winnerPrice = builder.winnerPrice;
    }

    public static Builder Builder(LossType lossType) {
        return new Builder(lossType);
    }

    public LossType getLossType() {
        return lossType;
    }

    public HeaderBiddingResponse getBidResponse() {
        return bidResponse;
    }

    public double getWinnerPrice() {
        return winnerPrice;
    }

    @Override
    public String toString() {
        return "BidLossNotice{lossType=" + lossType + ", bidResponse=" + bidResponse
                + ", winnerPrice=" + winnerPrice + "}";
    }

    public static class Builder {
        private final LossType lossType;
        private HeaderBiddingResponse bidResponse;
        /**
         * Stays 0.0 when setWinnerPrice is never called, which looks the same as a real zero
         * price.
         */
        private double winnerPrice;

        private Builder(LossType lossType) {
            this.lossType = lossType;
        }

        public Builder setBidResponse(HeaderBiddingResponse bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public Builder setWinnerPrice(double winnerPrice) {
            this.winnerPrice = winnerPrice;
            return this;
        }

        public BidLossNotice build() {
            // Each build copies the builder's current values, so setters called afterwards do not
            // change notices already built.
            return new BidLossNotice(this);
        }
    }
}
