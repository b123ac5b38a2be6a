/*
 * Null-checks each call into the wrapped mode so the CustomMulti* adapters can forward without
 * checks of their own. A missing mode fails loadAd through the listener passed in and makes
 * isReady false.
 */
package com.tornerel.ads.core.custom.multi;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.custom.base.BaseAdDelegate;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;

/**
 * The mode a CustomMulti* adapter created, or null when the line item asks for a mode the network
 * lacks: then a load fails and the rest does nothing.
 */
final class Delegate<D extends BaseAdDelegate<?>> {
    /**
     * Package-visible so the adapters can reach mode-specific calls such as show and getAdView
     * after their own null check.
     */
    final D ad;

    Delegate(D ad) {
        this.ad = ad;
    }

    void setNetworkConfigs(NetworkConfigs networkConfigs) {
        if (ad != null) {
            ad.setNetworkConfigs(networkConfigs);
        }
    }

    void loadAd(AdListener adListener) {
        if (ad != null) {
            ad.loadAd();
        } else {
            // The failure is delivered synchronously on the caller's thread, inside the adapter's
            // loadAd.
            adListener.onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("unsupported mode"));
        }
    }

    boolean isReady() {
        // BaseAdDelegate.isReady is true by default, so a mode that does not override it counts as
        // ready as soon as it exists.
        return ad != null && ad.isReady();
    }

    void headerBidding() {
        if (ad != null) {
            ad.headerBidding();
        }
    }

    void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        if (ad != null) {
            ad.notifyHeaderBiddingWin(bidWinNotice);
        }
    }

    void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (ad != null) {
            ad.notifyHeaderBiddingLoss(bidLossNotice);
        }
    }

    void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }
}
