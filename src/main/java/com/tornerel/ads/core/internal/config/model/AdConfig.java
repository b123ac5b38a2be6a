package com.tornerel.ads.core.internal.config.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's config from the server: the app's status and its ad units.
 */
public class AdConfig {
    private final JSONObject json;

    public AdConfig(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public String getAppId() {
        return json.optString("app_id");
    }

    public boolean isAppEnabled() {
        return json.optBoolean("enabled");
    }

    /**
     * A fresh unit each call, so one ad's local settings never reach another's; null if absent.
     */
    public AdUnit getAdUnit(String id) {
        JSONArray units = json.optJSONArray("ad_units");
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            if (id.equals(unit.optString("id"))) {
                return new AdUnitImpl(isAppEnabled(), unit);
            }
        }
        return null;
    }

    public int getAdUnitCount() {
        JSONArray units = json.optJSONArray("ad_units");
        return units != null ? units.length() : 0;
    }
}
