package com.tornerel.ads.exchange.rtb.response;

import com.tornerel.ads.exchange.rtb.response.model.SeatBid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A bid response: its seatbid[] entries. */
public class BidResponse {
    private final List<SeatBid> seatBids = new ArrayList<>();

    /** Throws when seatbid is absent or not an array of objects. */
    public static BidResponse parse(JSONObject json) throws JSONException {
        BidResponse response = new BidResponse();
        JSONArray seatBids = json.getJSONArray("seatbid");
        for (int i = 0; i < seatBids.length(); i++) {
            response.seatBids.add(SeatBid.parse(seatBids.getJSONObject(i)));
        }
        return response;
    }

    /** Throws IndexOutOfBoundsException when there is no such seat bid. */
    public SeatBid getSeatBid(int index) {
        return seatBids.get(index);
    }
}
