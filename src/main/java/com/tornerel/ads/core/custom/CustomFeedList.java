package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adloader.FeedAdLoader;

/**
 * Base of the network feed lists: they load up to getCount() ads of type T and report through
 * getFeedAdListener().
 */
public abstract class CustomFeedList<T> extends FeedAdLoader<T> {

    public CustomFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }
}
