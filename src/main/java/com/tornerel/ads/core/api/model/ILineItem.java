package com.tornerel.ads.core.api.model;

import java.util.Map;

/**
 * One line item of an ad unit as the adapters see it: its network's server extras, its banner size
 * and whether it bids.
 */
public interface ILineItem {
    Map<String, String> getServerExtras();

    BannerAdSize getBannerAdSize();

    boolean isHeaderBidding();
}
