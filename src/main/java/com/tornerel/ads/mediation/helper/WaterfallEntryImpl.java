package com.tornerel.ads.mediation.helper;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

/**
 * The winning bid as the bidding kit's winner notices name it: the bid, its price and the entry's
 * name.
 */
public class WaterfallEntryImpl implements WaterfallEntry {
    private final Bid mBid;
    private final double mPrice;
    private final String mEntryName;

    public WaterfallEntryImpl(Bid bid, double price, String entryName) {
        mBid = bid;
        mPrice = price;
        mEntryName = entryName;
    }

    @Override
    public Bid getBid() {
        return mBid;
    }

    @Override
    public double getPrice() {
        return mPrice;
    }

    @Override
    public String getEntryName() {
        return mEntryName;
    }
}
