package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adapter.InterstitialAdapter;

/**
 * Base of the network interstitials: they load, show and report through getAdListener().
 */
public abstract class CustomInterstitial extends InterstitialAdapter {

    public CustomInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }
}
