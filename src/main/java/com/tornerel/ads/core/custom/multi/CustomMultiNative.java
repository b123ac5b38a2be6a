/*
 * Wraps one BaseNative, created by the subclass while this constructor runs, and routes load,
 * readiness, view building, native data, feed type, bidding and destroy through a Delegate. With a
 * null mode, loading fails as unsupported, getAdView gives null, and native data and feed type
 * fall back to the NativeAdapter defaults.
 */
package com.tornerel.ads.core.custom.multi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * A network with several native modes: the mode the line item names does the work.
 */
public abstract class CustomMultiNative extends CustomNative {
    private final Delegate<BaseNative> mNative;

    public CustomMultiNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Fields that a subclass sets in its own constructor or initialisers are still unset when
        // createNative is called here.
        mNative = new Delegate<>(createNative(context, lineItem));
    }

    @Nullable
    protected abstract BaseNative createNative(Context context, ILineItem lineItem);

    @Override
    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        super.setNetworkConfigs(networkConfigs);
        // Adapter and mode hold the same configs object.
        mNative.setNetworkConfigs(networkConfigs);
    }

    @Override
    protected void loadAd() {
        mNative.loadAd(getAdListener());
    }

    @Override
    protected boolean isReady() {
        return mNative.isReady();
    }

    @Override
    protected View getAdView(NativeAdLayout nativeAdLayout) {
        return mNative.ad != null ? mNative.ad.getAdView(nativeAdLayout) : null;
    }

    @Override
    protected NativeData getNativeData() {
        // NativeAdapter.getAdContentInfo calls this, so the mode's data is what the tracker
        // reports as content.
        return mNative.ad != null ? mNative.ad.getNativeData() : super.getNativeData();
    }

    @Override
    protected FeedType getFeedType() {
        // NativeAdapter.innerGetAdView uses this type to pick a layout from a
        // MultiStyleNativeAdLayout.
        return mNative.ad != null ? mNative.ad.getFeedType() : super.getFeedType();
    }

    @Override
    protected void headerBidding() {
        mNative.headerBidding();
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        mNative.notifyHeaderBiddingWin(bidWinNotice);
    }

    @Override
    protected void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        mNative.notifyHeaderBiddingLoss(bidLossNotice);
    }

    @Override
    protected void destroy() {
        mNative.destroy();
    }
}
