package com.tornerel.ads.exchange.rtb.response.model;

import org.json.JSONObject;

/** One bid: its id and markup (adm, a JSON text holding crtype and response). */
public class Bid {
    private String id;
    private String adm;

    public static Bid parse(JSONObject json) {
        Bid bid = new Bid();
        bid.id = json.optString("id");
        bid.adm = json.optString("adm");
        return bid;
    }

    public String getId() {
        return id;
    }

    public String getAdm() {
        return adm;
    }
}
