/*
 * Turns one seatbid entry's bid array into Bid objects, keeping their order. BidClient reads only
 * index 0.
 */
package com.tornerel.ads.exchange.rtb.response.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One seat's bids. */
public class SeatBid {
    private final List<Bid> bids = new ArrayList<>();

    public static SeatBid parse(JSONObject json) throws JSONException {
        SeatBid seatBid = new SeatBid();
        // A missing or non-array "bid" throws JSONException, which fails the whole response parse.
        JSONArray bids = json.getJSONArray("bid");
        for (int i = 0; i < bids.length(); i++) {
            seatBid.bids.add(Bid.parse(bids.getJSONObject(i)));
        }
        return seatBid;
    }

    /**
     * An index outside the list, such as 0 on an empty bid array, throws
     * IndexOutOfBoundsException.
     */
    public Bid getBid(int index) {
        return bids.get(index);
    }
}
