package com.tornerel.ads.core.internal.config.model;

import com.tornerel.ads.core.api.ad.CLConfig;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.AdType;

import java.util.List;

/**
 * An ad unit as the ads and the tracker see it; AdUnitImpl reads it from the config.
 */
public abstract class AdUnit {
    String id;
    String name;
    AdType type;
    boolean appEnabled;
    boolean enabled;
    AdUnitImpl.LoadMode loadMode = AdUnitImpl.LoadMode.NORMAL;
    CLConfig clConfig;
    boolean serverAutoRefresh;
    int autoRefreshInterval;
    boolean refreshEnabled;
    RewardedVideoAd.RewardItem serverRewardItem;
    List<LineItemImpl> lineItems;
    String json = "";

    /**
     * A unit known only by its id, e.g. for tracking a failure before any config arrived.
     */
    public static AdUnit fromId(String id) {
        AdUnitImpl adUnit = new AdUnitImpl();
        adUnit.id = id;
        return adUnit;
    }

    /**
     * App and unit enabled, with at least one enabled line item.
     */
    public boolean isValid() {
        return appEnabled && enabled && lineItems != null && !lineItems.isEmpty();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AdType getType() {
        return type;
    }

    public String getTypeName() {
        return type != null ? type.getName() : "";
    }

    public CLConfig getCLConfig() {
        return clConfig;
    }

    public boolean isNormalMode() {
        return loadMode == AdUnitImpl.LoadMode.NORMAL;
    }

    public AdUnitImpl.LoadMode getLoadMode() {
        return loadMode;
    }

    /**
     * The app's switch; auto-refresh runs when either it or the server's is on.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public boolean isAutoRefreshEnabled() {
        return serverAutoRefresh || refreshEnabled;
    }

    /**
     * Milliseconds.
     */
    public int getAutoRefreshInterval() {
        return autoRefreshInterval;
    }

    public boolean isServerRewardEnabled() {
        return serverRewardItem != null;
    }

    public RewardedVideoAd.RewardItem getServerRewardItem() {
        return serverRewardItem;
    }

    /**
     * The enabled line items, in config order.
     */
    public List<LineItemImpl> getLineItems() {
        return lineItems;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdUnit && json.equals(((AdUnit) o).json)
                && appEnabled == ((AdUnit) o).appEnabled;
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return getTypeName() + " " + name + " (" + id + ")";
    }
}
