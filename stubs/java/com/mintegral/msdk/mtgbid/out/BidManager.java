// Stand-in for Mintegral's header-bidding manager. The bid's price is the number that ends the
// unit id ("..._2.5" bids 2.5); a unit id that ends in no number gets no bid.
package com.mintegral.msdk.mtgbid.out;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BidManager {

    private static final Pattern PRICE = Pattern.compile(".*_(\\d+(\\.\\d+)?)$");

    private final String unitId;
    private BidListennning listener;

    public BidManager(String unitId) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Matcher price = PRICE.matcher(unitId == null ? "" : unitId);
            if (price.matches()) {
                listener.onSuccessed(new BidResponsed(unitId, price.group(1)));
            } else {
                listener.onFailed("no bid for unit " + unitId);
            }
        });
    }
}
