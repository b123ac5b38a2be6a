package com.tornerel.ads.core.internal.loader;

import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Header bidding: the bidding line items bid first; then bids and the other line items' prices
 * are ranked, the top bidder hears it won (beating the next price) and the other bidders that
 * they lost (to the top price), and the ranked line items load as a waterfall. In SHUFFLE mode a
 * bidder starts loading as soon as it has bid.
 */
public class HeAdLoader<T extends AdAdapter> extends BaseAdLoader<T> {
    private final Set<T> mBidding = new HashSet<>();
    private final Map<T, Double> mBids = new HashMap<>();

    public HeAdLoader(AdUnit adUnit, AdapterProvider provider) {
        super(adUnit, provider);
    }

    @Override
    public void load() {
        if (!startRequest()) {
            return;
        }
        mBidding.clear();
        for (T adapter : mAdapters) {
            if (adapter.getLineItem().isHeaderBidding() && adapter.innerHeaderBidding()) {
                mBidding.add(adapter);
            }
        }
        LogUtil.d(TAG, mBidding.size() + " bidding");
        if (mBidding.isEmpty()) {
            rankAndLoad();
        }
    }

    @Override
    void onBidResult(T adapter, HeaderBiddingResponse bidResponse) {
        if (bidResponse != null) {
            mBids.put(adapter, bidResponse.getECPM());
        }
        if (mBidding.remove(adapter) && mBidding.isEmpty() && mLoading) {
            rankAndLoad();
        }
    }

    private double priceOf(T adapter) {
        LineItemImpl lineItem = (LineItemImpl) adapter.getLineItem();
        if (!lineItem.isHeaderBidding()) {
            return lineItem.getEcpm();
        }
        Double bid = mBids.get(adapter);
        return bid != null ? bid : 0;
    }

    /**
     * A bidder takes part with a bid at hand, or an ad it is loading or has loaded on one.
     */
    private boolean takesPart(T adapter) {
        return !adapter.getLineItem().isHeaderBidding()
                || (mBids.containsKey(adapter) && (adapter.innerIsHeaderBiddingReady()
                || adapter.getStatus().isLoading() || adapter.innerIsReady()));
    }

    private void rankAndLoad() {
        List<T> ranked = new ArrayList<>();
        for (T adapter : mAdapters) {
            if (takesPart(adapter)) {
                ranked.add(adapter);
            }
        }
        Collections.sort(ranked, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Double.compare(priceOf(b), priceOf(a));
            }
        });
        if (!ranked.isEmpty()) {
            T winner = ranked.get(0);
            double winnerPrice = priceOf(winner);
            for (T adapter : ranked) {
                if (!adapter.getLineItem().isHeaderBidding()) {
                    continue;
                }
                if (adapter == winner) {
                    double beatPrice = ranked.size() > 1 ? priceOf(ranked.get(1)) : 0;
                    adapter.innerNotifyHeaderBiddingWin(BidWinNotice.Builder(BidWinNotice.WinType.BID)
                            .setBeatPrice(beatPrice).build());
                } else {
                    adapter.innerNotifyHeaderBiddingLoss(BidLossNotice.Builder(
                            BidLossNotice.LossType.BID_PRICE_NOT_HIGHEST)
                            .setWinnerPrice(winnerPrice).build());
                }
            }
        }
        waterfall(ranked);
    }
}
