package com.tornerel.ads.core.internal.release;

import com.tornerel.ads.core.internal.config.AdUnitLoader;

/**
 * Frees what the SDK holds when the app releases it.
 */
public class ReleaseManager {
    private static final ReleaseManager sInstance = new ReleaseManager();

    public static ReleaseManager getInstance() {
        return sInstance;
    }

    public void release() {
        AdUnitLoader.getInstance().release();
    }
}
