/*
 * Turns one line-item JSON object into typed fields and keeps its text so the item can be
 * compared, hashed and read again. The constructor and update both go through read, which
 * overwrites every field, and flatten fills the server-extras map. The getters only return what
 * the last read stored.
 */
package com.tornerel.ads.core.internal.config.model;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One line item of an ad unit, read from the config JSON (format: AdServer.java in stubs/).
 * Nested objects of server_extras are flattened to dotted keys; arrays stay JSON text.
 */
public class LineItemImpl implements ILineItem {
    private final AdUnitImpl adUnit;
    /**
     * The JSON text of the last read; equals, hashCode and update all work from it.
     */
    private String json;
    private String uuid;
    private String name;
    private Network network;
    private AdType adType;
    private double ecpm;
    private boolean headerBidding;
    private BannerAdSize bannerAdSize;
    private Map<String, String> serverExtras;
    private StatusConfig statusConfig;

    LineItemImpl(AdUnitImpl adUnit, JSONObject json) {
        // Set before read, because a line item without ad_type takes the ad unit's type.
        this.adUnit = adUnit;
        read(json);
    }

    private void read(JSONObject json) {
        this.json = json.toString();
        uuid = json.optString("uuid");
        name = json.optString("name");
        // valueOf throws IllegalArgumentException for a name that is no Network constant, which
        // ends construction.
        network = Network.valueOf(json.optString("network"));
        adType = json.has("ad_type") ? AdType.valueOf(json.optString("ad_type")) : adUnit.getType();
        // A missing or non-numeric ecpm reads as 0.
        ecpm = json.optDouble("ecpm", 0);
        headerBidding = json.optBoolean("header_bidding");
        bannerAdSize = BannerAdSize.valueOf(json.optString("banner_size", "BANNER_320_50"));
        // A fresh map on each read, so update replaces the extras rather than merging them.
        serverExtras = new HashMap<>();
        JSONObject extras = json.optJSONObject("server_extras");
        if (extras != null) {
            flatten("", extras, serverExtras);
        }
        statusConfig = new StatusConfig(json);
    }

    /**
     * Recurses with the key and a dot added to the prefix at each level; e.g.
     * {"a":{"b":1},"c":[1,2]} gives "a.b" → "1" and "c" → "[1,2]".
     */
    private static void flatten(String prefix, JSONObject object, Map<String, String> out) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value instanceof JSONObject) {
                flatten(prefix + key + ".", (JSONObject) value, out);
            } else if (value instanceof JSONArray) {
                out.put(prefix + key, value.toString());
            } else {
                // Numbers, booleans and JSON null are stored in their string form.
                out.put(prefix + key, String.valueOf(value));
            }
        }
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The key the adapters report their events under.
     */
    public String getListenerKey() {
        return uuid;
    }

    public String getDisplayName() {
        return name;
    }

    public String getDescription() {
        // E.g. name "Top", uuid "u1" and eCPM 1.5 with header bidding give the network name, then
        // "Top (u1), eCPM 1.5, header bidding".
        return network.getNetworkName() + " " + name + " (" + uuid + "), eCPM " + ecpm
                + (headerBidding ? ", header bidding" : "");
    }

    public AdUnitImpl getAdUnit() {
        return adUnit;
    }

    public Network getNetwork() {
        return network;
    }

    public AdType getAdType() {
        return adType;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public boolean isHeaderBidding() {
        return headerBidding;
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    public StatusConfig getStatusConfig() {
        return statusConfig;
    }

    /**
     * Takes the other's values, keeping this instance.
     */
    public void update(LineItemImpl lineItem) {
        try {
            // Re-parses the other's text instead of copying its fields, so holders of this
            // instance see the new values; equals and hashCode change along with them.
            read(new JSONObject(lineItem.json));
        } catch (Exception e) {
            // A parse failure is only printed, and the method returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LineItemImpl && json.equals(((LineItemImpl) o).json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
