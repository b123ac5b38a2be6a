package com.tornerel.ads.core.internal.adloader;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

/**
 * Base of the one-ad formats (banner, interstitial, native, rewarded): each event updates the
 * status, goes to the ad under the line item's key and is tracked.
 */
public abstract class LineItemAdapter extends LineItemAdLoader {
    private boolean mShownReported;

    protected LineItemAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /**
     * The listener the network code reports to.
     */
    protected AdListener getAdListener() {
        return getListener();
    }

    protected InnerAdListener getInnerAdListener() {
        return mInnerAdListener;
    }

    /**
     * What the shown and clicked reports carry; none by default.
     */
    protected AdContentInfo getAdContentInfo() {
        return null;
    }

    @Override
    protected void notifyAdLoaded() {
        super.notifyAdLoaded();
        LogUtil.d(TAG, "ad loaded");
        mShownReported = false;
        getStatus().setLoaded();
        logLoadSpentTime();
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdLoaded(mLineItem.getListenerKey());
        }
    }

    /**
     * Reported once per load, however many of the network's signals say so.
     */
    @Override
    protected void notifyAdShown() {
        if (mShownReported) {
            return;
        }
        mShownReported = true;
        super.notifyAdShown();
        LogUtil.d(TAG, "ad shown");
        TorneRelAdsTracker.getInstance().trackAdCallShow(mLineItem, getLineItemRequestId(),
                getAdContentInfo());
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdShown(mLineItem.getListenerKey());
        }
    }

    @Override
    protected void notifyAdClicked() {
        super.notifyAdClicked();
        LogUtil.d(TAG, "ad clicked");
        TorneRelAdsTracker.getInstance().trackAdClicked(mLineItem, getLineItemRequestId(),
                getAdContentInfo());
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClicked(mLineItem.getListenerKey());
        }
    }

    @Override
    protected void notifyAdClosed() {
        super.notifyAdClosed();
        LogUtil.d(TAG, "ad closed");
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdClosed(mLineItem.getListenerKey());
        }
    }

    @Override
    protected void notifyAdLoadFailed(AdError error) {
        super.notifyAdLoadFailed(error);
        if (mInnerAdListener != null) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getListenerKey(), error);
        }
    }
}
