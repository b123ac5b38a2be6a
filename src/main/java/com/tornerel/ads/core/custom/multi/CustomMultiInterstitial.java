/*
 * Wraps one BaseInterstitial, made by the subclass in the constructor, and forwards the adapter's
 * configs, load, readiness, show, bidding and destroy calls to it through a Delegate. When
 * createInterstitial returns null, loadAd reports an unsupported-mode failure, isReady is false
 * and the other calls do nothing.
 */
package com.tornerel.ads.core.custom.multi;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * A network with several interstitial modes: the mode the line item names does the work.
 */
public abstract class CustomMultiInterstitial extends CustomInterstitial {
    private final Delegate<BaseInterstitial> mInterstitial;

    public CustomMultiInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // createInterstitial runs inside this constructor, so fields that a subclass sets in its
        // own constructor or initialisers are still unset when it is called.
        mInterstitial = new Delegate<>(createInterstitial(context, lineItem));
    }

    @Nullable
    protected abstract BaseInterstitial createInterstitial(Context context, ILineItem lineItem);

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        // Adapter and mode hold the same configs object, so the mode's getNetworkConfigOrGlobal
        // sees them.
        super.setNetworkConfigs(networkConfigs);
        mInterstitial.setNetworkConfigs(networkConfigs);
    }

    @Override
    protected void loadAd() {
        mInterstitial.loadAd(getAdListener());
    }

    @Override
    protected boolean isReady() {
        return mInterstitial.isReady();
    }

    @Override
    protected void show() {
        show(null);
    }

    @Override
    protected void show(@Nullable Activity activity) {
        if (mInterstitial.ad != null) {
            // With no activity, the adapter's own construction context is passed to the mode.
            mInterstitial.ad.show(activity != null ? activity : mContext);
        }
    }

    @Override
    protected void headerBidding() {
        mInterstitial.headerBidding();
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mInterstitial.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    protected void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mInterstitial.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    protected void destroy() {
        mInterstitial.destroy();
    }
}
