package com.tornerel.ads.core.api.ad.nativead.layout;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.model.ILineItem;

import java.util.EnumMap;
import java.util.Map;

/**
 * One layout per kind of ad (large image, video, ...).
 */
public class MultiStyleNativeAdLayout {
    private final Map<FeedType, NativeAdLayout> layouts = new EnumMap<>(FeedType.class);

    public MultiStyleNativeAdLayout addLayout(FeedType feedType, NativeAdLayout layout) {
        layouts.put(feedType, layout);
        return this;
    }

    /**
     * @return the layout for this kind of ad, or null when none was added.
     */
    public NativeAdLayout getLayout(FeedType feedType, ILineItem lineItem) {
        return feedType != null ? layouts.get(feedType) : null;
    }
}
