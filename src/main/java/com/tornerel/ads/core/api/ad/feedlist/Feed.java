package com.tornerel.ads.core.api.ad.feedlist;

import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.internal.adloader.FeedAdLoader;

import java.util.List;
import java.util.Objects;

/**
 * One ad of a feed list: the network's ad (origin data) and the loader that builds its view. Two
 * feeds are equal when their origin data are.
 */
public class Feed<T> {
    private final FeedAdLoader<T> loader;
    private final T originData;

    public Feed(FeedAdLoader<T> loader, T originData) {
        this.loader = loader;
        this.originData = originData;
    }

    /**
     * @return the feed of the given origin data, or null.
     */
    public static <T> Feed<T> findFeed(T originData, List<Feed<T>> feeds) {
        if (feeds != null) {
            for (Feed<T> feed : feeds) {
                if (feed != null && Objects.equals(feed.originData, originData)) {
                    return feed;
                }
            }
        }
        return null;
    }

    public T getOriginData() {
        return originData;
    }

    /**
     * Builds the view with the layout set on the feed list; null without one.
     */
    public View getView() {
        return loader.innerGetView(originData);
    }

    public View getView(NativeAdLayout nativeAdLayout) {
        return loader.innerGetView(originData, nativeAdLayout);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Feed && Objects.equals(originData, ((Feed<?>) o).originData);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(originData);
    }
}
