package com.tornerel.ads.exchange.inner.vast;

import com.tornerel.ads.exchange.inner.vast.model.VastAd;

import java.util.concurrent.ConcurrentHashMap;

/** Video ads in memory, keyed by their creative text, between the loader and the view. */
public class VastCache {
    private static final VastCache INSTANCE = new VastCache();
    private final ConcurrentHashMap<String, VastAd> ads = new ConcurrentHashMap<>();

    public static VastCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, VastAd ad) {
        ads.put(key, ad);
    }

    public VastAd get(String key) {
        return key == null ? null : ads.get(key);
    }
}
