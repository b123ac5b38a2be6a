/*
 * Lists the operations a loader calls on one line item's adapter. They cover header bidding
 * (whether it can bid, bidding, whether the bid is ready, win and loss notices), loading (whether
 * it can load, loading, whether it is ready), status and line item access, and destroy. The class
 * holds no state and every method is abstract.
 */
package com.tornerel.ads.core.internal.adloader;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerHeaderBiddingListener;

/**
 * What the loaders drive: one line item's bid, load, readiness and destroy.
 */
public abstract class AdAdapter {

    public abstract AdStatus getStatus();

    public abstract void setAdListener(InnerAdListener listener);

    public abstract void setHeaderBiddingListener(InnerHeaderBiddingListener listener);

    public abstract boolean innerHeaderBidding();

    public abstract boolean innerCanHeaderBidding();

    public abstract boolean innerIsHeaderBiddingReady();

    /**
     * The notice carries the other side's price: the beat price on a win, the winner price on a
     * loss.
     */
    public abstract void innerNotifyHeaderBiddingWin(BidWinNotice bidWinNotice);

    public abstract void innerNotifyHeaderBiddingLoss(BidLossNotice bidLossNotice);

    public abstract void updateLineItem(ILineItem lineItem);

    public abstract ILineItem getLineItem();

    public abstract String getLineItemRequestId();

    public abstract boolean innerLoadAd();

    public abstract boolean innerCanLoad();

    public abstract boolean innerIsReady();

    public abstract void innerDestroy();
}
