// Stand-in for the bidding kit's waterfall entry: the winning bid and its price, named in notices.
package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

public interface WaterfallEntry {
    Bid getBid();

    double getPrice();

    String getEntryName();
}
