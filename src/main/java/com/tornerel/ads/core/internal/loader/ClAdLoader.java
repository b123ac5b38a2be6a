package com.tornerel.ads.core.internal.loader;

import com.tornerel.ads.core.api.ad.CLConfig;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.config.model.AdUnit;

import java.util.HashSet;
import java.util.Set;

/**
 * Cache mode: keeps cacheCount line items loaded (highest eCPM first), tops up when one is shown
 * or fails, and reports the unit loaded once per request.
 */
public class ClAdLoader<T extends AdAdapter> extends BaseAdLoader<T> {
    private final CLConfig mClConfig;
    private final Set<T> mTried = new HashSet<>();

    public ClAdLoader(AdUnit adUnit, CLConfig clConfig, AdapterProvider provider) {
        super(adUnit, provider);
        mClConfig = clConfig;
    }

    @Override
    public void load() {
        mTried.clear();
        startRequest();
        fill();
    }

    /**
     * Starts loads until ready plus loading reach the count; fails the request when nothing is
     * left to wait for.
     */
    private void fill() {
        int ready = 0;
        int loading = 0;
        for (T adapter : mAdapters) {
            if (adapter.innerIsReady()) {
                ready++;
            } else if (adapter.getStatus().isLoading()) {
                loading++;
            }
        }
        for (T adapter : mAdapters) {
            if (ready + loading >= mClConfig.getCacheCount()) {
                break;
            }
            if (!mTried.contains(adapter) && !adapter.innerIsReady() && adapter.innerLoadAd()) {
                mTried.add(adapter);
                loading++;
            }
        }
        if (mLoading && ready + loading == 0) {
            notifyUnitFailed();
        }
    }

    @Override
    void onAdapterLoaded(T adapter) {
        if (mLoading) {
            notifyUnitLoaded(adapter);
        }
    }

    @Override
    void onAdapterFailed(T adapter, AdError error) {
        mLastError = error;
        fill();
    }

    @Override
    void onAdapterShown(T adapter) {
        mTried.clear();
        fill();
    }
}
