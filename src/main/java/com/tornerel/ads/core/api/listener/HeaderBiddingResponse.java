/*
 * Holds one bidder's price as an immutable value: a bidder sets the eCPM on a Builder and calls
 * build, and the auction reads it back through getECPM.
 */
package com.tornerel.ads.core.api.listener;

/**
 * A bid: its eCPM.
 */
public class HeaderBiddingResponse {
    private final double ecpm;

    private HeaderBiddingResponse(double ecpm) {
        this.ecpm = ecpm;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public double getECPM() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "HeaderBiddingResponse{eCPM=" + ecpm + "}";
    }

    public static class Builder {
        /**
         * An unset builder yields an eCPM of 0.0, the double default.
         */
        private double ecpm;

        public Builder setECPM(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public HeaderBiddingResponse build() {
            return new HeaderBiddingResponse(ecpm);
        }
    }
}
