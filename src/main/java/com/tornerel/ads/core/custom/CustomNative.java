package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adapter.NativeAdapter;

/**
 * Base of the network natives: they load, fill a native layout in getAdView(NativeAdLayout) and
 * report through getAdListener().
 */
public abstract class CustomNative extends NativeAdapter {

    public CustomNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }
}
