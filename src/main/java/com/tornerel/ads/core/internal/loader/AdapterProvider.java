package com.tornerel.ads.core.internal.loader;

import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;

public interface AdapterProvider {
    /**
     * May return null when no adapter serves the line item.
     */
    AdAdapter provideAdapter(LineItemImpl lineItem);
}
