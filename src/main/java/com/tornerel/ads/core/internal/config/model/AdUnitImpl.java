package com.tornerel.ads.core.internal.config.model;

import com.tornerel.ads.core.api.ad.CLConfig;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.AdType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An ad unit read from the config JSON (format: AdServer.java in stubs/).
 */
public class AdUnitImpl extends AdUnit {

    /**
     * NORMAL: waterfall by price. HEADER_BIDDING: the bidders bid first, then all line items load
     * by price. SHUFFLE: like HEADER_BIDDING, but each bidder loads as soon as it has bid.
     */
    public enum LoadMode {
        NORMAL,
        HEADER_BIDDING,
        SHUFFLE
    }

    AdUnitImpl() {
    }

    AdUnitImpl(boolean appEnabled, JSONObject json) {
        this.json = json.toString();
        this.appEnabled = appEnabled;
        id = json.optString("id");
        name = json.optString("name");
        type = AdType.valueOf(json.optString("type"));
        enabled = json.optBoolean("enabled");
        loadMode = LoadMode.valueOf(json.optString("load_mode", LoadMode.NORMAL.name()));
        JSONObject cl = json.optJSONObject("cl_config");
        if (cl != null) {
            clConfig = new CLConfig(cl.optBoolean("enable"), cl.optInt("cache_count"));
        }
        serverAutoRefresh = json.optBoolean("auto_refresh");
        autoRefreshInterval = json.optInt("auto_refresh_interval_ms", 30000);
        JSONObject reward = json.optJSONObject("server_reward");
        if (reward != null && reward.optBoolean("enable")) {
            serverRewardItem = new RewardedVideoAd.RewardItem(reward.optString("type"),
                    reward.optInt("amount"));
        }
        lineItems = new ArrayList<>();
        JSONArray items = json.optJSONArray("line_items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optBoolean("enabled")) {
                lineItems.add(new LineItemImpl(this, item));
            }
        }
    }
}
