/*
 * Keeps at most one NetworkConfig per concrete class and finds it by exact class; the OrGlobal
 * lookup tries this set first, then the default SDK instance's global set.
 */
package com.tornerel.ads.core.api.ad.networkconfig;

import com.tornerel.ads.core.api.TorneRelAds;

import java.util.HashMap;
import java.util.Map;

/**
 * Network configs by class. The "OrGlobal" lookup falls back to the configs set on the SDK.
 */
public class NetworkConfigs {
    private final Map<Class<?>, NetworkConfig> configs = new HashMap<>();

    public NetworkConfigs add(NetworkConfig config) {
        // Keyed by runtime class, so a second config of the same class replaces the first; a null
        // config throws NullPointerException.
        configs.put(config.getClass(), config);
        return this;
    }

    public <T> T getNetworkConfig(Class<T> clazz) {
        NetworkConfig config = configs.get(clazz);
        // Asking for a superclass or interface finds nothing, and a miss gives null.
        return clazz.isInstance(config) ? clazz.cast(config) : null;
    }

    public <T> T getNetworkConfigOrGlobal(Class<T> clazz) {
        T config = getNetworkConfig(clazz);
        return config != null ? config : getGlobalNetworkConfig(clazz);
    }

    public static <T> T getGlobalNetworkConfig(Class<T> clazz) {
        NetworkConfigs global = TorneRelAds.getDefault().getGlobalNetworkConfigs();
        return global != null ? global.getNetworkConfig(clazz) : null;
    }
}
