package com.tornerel.ads.core.internal.loader;

import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.config.model.AdUnit;

/**
 * Waterfall: the line items load one after another, highest eCPM first, until one loads.
 */
public class NormalAdLoader<T extends AdAdapter> extends BaseAdLoader<T> {

    public NormalAdLoader(AdUnit adUnit, AdapterProvider provider) {
        super(adUnit, provider);
    }

    @Override
    public void load() {
        if (startRequest()) {
            waterfall(mAdapters);
        }
    }
}
