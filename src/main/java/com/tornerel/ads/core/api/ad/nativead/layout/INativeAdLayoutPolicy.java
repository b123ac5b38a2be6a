package com.tornerel.ads.core.api.ad.nativead.layout;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Chooses the layout for an ad of the given line item.
 */
public interface INativeAdLayoutPolicy {
    NativeAdLayout getNativeAdLayout(ILineItem lineItem);
}
