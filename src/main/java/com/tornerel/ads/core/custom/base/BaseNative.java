/*
 * Native mode for a CustomMultiNative: subclasses load an ad, fill the given layout in getAdView
 * and report through the AdListener. When a mode does not override them, the adapter gets a
 * large-image feed type and empty native data.
 */
package com.tornerel.ads.core.custom.base;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;

public abstract class BaseNative extends BaseAdDelegate<AdListener> {

    public BaseNative(Context context, ILineItem lineItem, AdListener adListener) {
        this(context, lineItem, adListener, null);
    }

    public BaseNative(Context context, ILineItem lineItem, AdListener adListener,
                      HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    public abstract View getAdView(NativeAdLayout nativeAdLayout);

    public FeedType getFeedType() {
        return FeedType.LARGE_IMAGE;
    }

    /**
     * A new NativeData per call, holding only content_type UNKNOWN.
     */
    public NativeData getNativeData() {
        return new NativeData();
    }
}
