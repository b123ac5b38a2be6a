/*
 * Interstitial mode for a CustomMultiInterstitial: subclasses load and show the network's
 * full-screen ad and report through the AdListener. The three-argument constructor passes no
 * bidding listener, for modes that do not bid.
 */
package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;

public abstract class BaseInterstitial extends BaseAdDelegate<AdListener> {

    public BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        this(context, lineItem, adListener, null);
    }

    public BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener,
                            HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    /**
     * The context is the Activity to show in when one is known.
     */
    public abstract void show(Context context);
}
