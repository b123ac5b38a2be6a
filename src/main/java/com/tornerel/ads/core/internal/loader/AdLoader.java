package com.tornerel.ads.core.internal.loader;

import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

import java.util.List;

/**
 * Loads an ad unit through one adapter per line item and reports the unit's result.
 */
public interface AdLoader<T extends AdAdapter> {
    boolean isLoading();

    void updateAdUnit(AdUnit adUnit);

    void load();

    void setListener(InnerAdListener listener);

    void setFeedListener(AdEventListener listener);

    boolean isReady();

    /**
     * The best ready adapter, else the one that loaded last; null before any loaded.
     */
    T getAdapter();

    List<T> getAdapters();

    void destroy();
}
