/*
 * Re-runs the config load through AdUnitLoader from one shared instance, passing the SDK default's
 * context and null as the second argument.
 */
package com.tornerel.ads.core.internal.refresh;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.config.AdUnitLoader;

/**
 * Fetches the config again (FrameworkImpl calls it every 5 minutes).
 */
public class RefreshManager {
    private static final RefreshManager sInstance = new RefreshManager();

    public static RefreshManager getInstance() {
        return sInstance;
    }

    public void refresh() {
        AdUnitLoader.getInstance().load(TorneRelAds.getDefault().getContext(), null);
    }
}
