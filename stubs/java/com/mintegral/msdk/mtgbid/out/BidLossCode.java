// Stand-in for Mintegral's bid loss reasons.
package com.mintegral.msdk.mtgbid.out;

public class BidLossCode {

    private final String reason;

    private BidLossCode(String reason) {
        this.reason = reason;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode("price not highest");
    }

    @Override
    public String toString() {
        return reason;
    }
}
