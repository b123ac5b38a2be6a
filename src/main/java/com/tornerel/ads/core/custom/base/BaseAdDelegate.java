package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * One mode of a multi-mode adapter: the CustomMulti* adapter that creates it forwards its load,
 * show, bidding and network configs to it, and it reports through the adapter's listeners.
 */
public abstract class BaseAdDelegate<L> {
    protected String TAG = getClass().getSimpleName();
    private final L mAdListener;
    private final HeaderBiddingListener mHeaderBiddingListener;
    private NetworkConfigs mNetworkConfigs;

    BaseAdDelegate(Context context, ILineItem lineItem, L adListener,
                   HeaderBiddingListener headerBiddingListener) {
        mAdListener = adListener;
        mHeaderBiddingListener = headerBiddingListener;
    }

    public L getAdListener() {
        return mAdListener;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return mHeaderBiddingListener;
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mNetworkConfigs = networkConfigs;
    }

    /**
     * With no configs pushed in by the adapter, the global config is used.
     */
    public <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        return mNetworkConfigs != null
                ? mNetworkConfigs.getNetworkConfigOrGlobal(clazz)
                : NetworkConfigs.getGlobalNetworkConfig(clazz);
    }

    public abstract void loadAd();

    public abstract void destroy();

    public boolean isReady() {
        return true;
    }

    public void headerBidding() {
    }

    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
    }

    public void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
    }
}
