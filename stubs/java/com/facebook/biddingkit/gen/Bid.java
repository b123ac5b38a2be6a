// Stand-in for the bidding kit's bid: its price in cents, the bidder, and what loads the won ad.
package com.facebook.biddingkit.gen;

public interface Bid {
    double getPrice();

    String getBidderName();

    String getPayload();

    String getPlacementId();
}
