/*
 * Holds the adapter list and request state that ClAdLoader and HeAdLoader build on. A request
 * begins with startRequest; a subclass then calls waterfall or starts loads itself, and the
 * request ends in notifyUnitLoaded or notifyUnitFailed, which clear mLoading and tell whichever ad
 * listener is set. Adapters report through three listener objects made here, whose keys
 * findAdapter turns into adapters for the hooks onAdapterLoaded, onAdapterFailed, onAdapterShown
 * and onBidResult that subclasses override. Bid results are moved onto the main thread first.
 */
package com.tornerel.ads.core.internal.loader;

import android.os.Handler;
import android.os.Looper;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.adloader.FeedAdLoader;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerHeaderBiddingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * What the three load modes share: one adapter per line item (highest eCPM first), their events
 * taken in under the line item's key, the waterfall, and the unit's result passed on to the ad
 * and tracked. Runs on the main thread.
 */
abstract class BaseAdLoader<T extends AdAdapter> implements AdLoader<T> {
    protected final String TAG = getClass().getSimpleName();
    AdUnit mAdUnit;
    private final AdapterProvider mProvider;
    /**
     * Highest eCPM first; line items with no adapter are absent, so it can be shorter than the
     * unit's list.
     */
    final List<T> mAdapters = new ArrayList<>();
    private InnerAdListener mListener;
    private AdEventListener mFeedListener;
    /**
     * Set by startRequest and cleared by notifyUnitLoaded, notifyUnitFailed and destroy.
     */
    boolean mLoading;
    /**
     * The adapter last reported loaded; getAdapter returns it when none is ready now.
     */
    private T mCurrent;
    /**
     * Reset per request and overwritten by each failure, so notifyUnitFailed reports the latest
     * one.
     */
    AdError mLastError;
    private List<T> mWaterfall;
    /**
     * Index of the next adapter to try; it already points past mWaiting.
     */
    private int mWaterfallIndex;
    /**
     * The single adapter the waterfall waits on; loaded or failed events from the others do not
     * move the waterfall.
     */
    private T mWaiting;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    BaseAdLoader(AdUnit adUnit, AdapterProvider provider) {
        mAdUnit = adUnit;
        mProvider = provider;
        // Instance field initializers run before this body, so the three listener objects already
        // exist when addAdapter hands them out.
        for (LineItemImpl lineItem : byEcpm(adUnit)) {
            addAdapter(lineItem, mAdapters);
        }
    }

    private static List<LineItemImpl> byEcpm(AdUnit adUnit) {
        // Sorts a copy, leaving the unit's own list in its order.
        List<LineItemImpl> lineItems = new ArrayList<>(adUnit.getLineItems());
        Collections.sort(lineItems, new Comparator<LineItemImpl>() {
            @Override
            public int compare(LineItemImpl a, LineItemImpl b) {
                // Comparing b before a gives descending eCPM, e.g. 0.5, 2.0, 1.0 becomes 2.0, 1.0,
                // 0.5; the sort is stable, so equal prices keep config order.
                return Double.compare(b.getEcpm(), a.getEcpm());
            }
        });
        return lineItems;
    }

    @SuppressWarnings("unchecked")
    private void addAdapter(LineItemImpl lineItem, List<T> into) {
        T adapter = null;
        try {
            // A provider that throws is handled like one that returns null.
            adapter = (T) mProvider.provideAdapter(lineItem);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        if (adapter == null) {
            LogUtil.e(TAG, "No adapter for " + lineItem.getDescription());
            return;
        }
        // Every kept adapter reports to this loader's listeners, and feed adapters also get the
        // feed listener.
        adapter.setAdListener(mAdapterListener);
        adapter.setHeaderBiddingListener(mBidListener);
        if (adapter instanceof FeedAdLoader) {
            ((FeedAdLoader<?>) adapter).setFeedAdListener(mFeedAdapterListener);
        }
        into.add(adapter);
    }

    T findAdapter(String key) {
        for (T adapter : mAdapters) {
            // Linear search by listener key; null when the key belongs to no adapter in the
            // current list.
            if (((LineItemImpl) adapter.getLineItem()).getListenerKey().equals(key)) {
                return adapter;
            }
        }
        return null;
    }

    static String keyOf(AdAdapter adapter) {
        return ((LineItemImpl) adapter.getLineItem()).getListenerKey();
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void updateAdUnit(AdUnit adUnit) {
        mAdUnit = adUnit;
        List<T> kept = new ArrayList<>();
        for (LineItemImpl lineItem : byEcpm(adUnit)) {
            // Matched by listener key, so the same adapter object survives a config refresh and is
            // only given the new line item.
            T adapter = findAdapter(lineItem.getListenerKey());
            if (adapter != null) {
                adapter.updateLineItem(lineItem);
                kept.add(adapter);
            } else {
                addAdapter(lineItem, kept);
            }
        }
        // The list is rebuilt in the new eCPM order, and adapters whose line item left the unit
        // are no longer in it.
        mAdapters.clear();
        mAdapters.addAll(kept);
    }

    @Override
    public void setListener(InnerAdListener listener) {
        // Only one of the two ad listeners is set at a time, so each event reaches a single
        // receiver.
        mListener = listener;
        mFeedListener = null;
    }

    @Override
    public void setFeedListener(AdEventListener listener) {
        mFeedListener = listener;
        mListener = null;
    }

    T getReadyAdapter() {
        for (T adapter : mAdapters) {
            // The first ready adapter in list order, which is the ready one with the highest eCPM.
            if (adapter.innerIsReady()) {
                return adapter;
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        return getReadyAdapter() != null;
    }

    @Override
    public T getAdapter() {
        T ready = getReadyAdapter();
        return ready != null ? ready : mCurrent;
    }

    @Override
    public List<T> getAdapters() {
        return new ArrayList<>(mAdapters);
    }

    @Override
    public void destroy() {
        for (T adapter : mAdapters) {
            adapter.innerDestroy();
        }
        mAdapters.clear();
        // With mLoading false, late loaded or failed events no longer end a request.
        mLoading = false;
    }

    /**
     * Starts a request: tracked, and answered at once when an ad is ready. False when it is
     * answered or already running.
     */
    boolean startRequest() {
        if (mLoading) {
            return false;
        }
        // Tracked before the ready check, so a request answered by an ad that is already ready
        // still counts as a request.
        TorneRelAdsTracker.getInstance().trackAdUnitRequest(mAdUnit);
        // Cleared so that a failure reports this request's error, not an earlier one.
        mLastError = null;
        T ready = getReadyAdapter();
        if (ready != null) {
            notifyUnitLoaded(ready);
            // False here tells the subclass not to start loading, since the ready adapter has
            // already been reported.
            return false;
        }
        mLoading = true;
        return true;
    }

    /**
     * Loads the adapters one after another until one loads.
     */
    void waterfall(List<T> order) {
        mWaterfall = order;
        mWaterfallIndex = 0;
        loadNext();
    }

    private void loadNext() {
        // Example: with order [A, B, C], A neither starts nor is loading, so it is skipped; B
        // starts and becomes mWaiting with the index at 2; when B fails the loop resumes at C, and
        // if C fails too the index reaches 3 and the unit fails.
        while (mWaterfallIndex < mWaterfall.size()) {
            T adapter = mWaterfall.get(mWaterfallIndex++);
            if (adapter.innerIsReady()) {
                notifyUnitLoaded(adapter);
                return;
            }
            // An adapter that is already loading from earlier is waited on as well, not skipped.
            if (adapter.innerLoadAd() || adapter.getStatus().isLoading()) {
                mWaiting = adapter;
                return;
            }
        }
        // Also reached at once for an empty order.
        mWaiting = null;
        notifyUnitFailed();
    }

    void onAdapterLoaded(T adapter) {
        // Results from other adapters, or from after the request ended, are ignored here; those
        // ads can still be found through getReadyAdapter.
        if (mLoading && adapter == mWaiting) {
            notifyUnitLoaded(adapter);
        }
    }

    void onAdapterFailed(T adapter, AdError error) {
        // Stored even when this adapter is not the one awaited.
        mLastError = error;
        if (mLoading && adapter == mWaiting) {
            LogUtil.d(TAG, "next line item");
            loadNext();
        }
    }

    /**
     * Empty hooks; ClAdLoader tops up its cache after a show, and HeAdLoader collects bids.
     */
    void onAdapterShown(T adapter) {
    }

    void onBidResult(T adapter, HeaderBiddingResponse bidResponse) {
    }

    void notifyUnitLoaded(T adapter) {
        mLoading = false;
        mWaiting = null;
        mCurrent = adapter;
        TorneRelAdsTracker.getInstance().trackAdUnitLoaded(mAdUnit);
        // The loaded adapter's listener key is the tag the ad receives.
        String key = keyOf(adapter);
        if (mFeedListener != null) {
            mFeedListener.onAdLoaded(key);
        } else if (mListener != null) {
            mListener.onAdLoaded(key);
        }
    }

    /**
     * The last line item's error, else NO_FILL, as the unit's.
     */
    void notifyUnitFailed() {
        mLoading = false;
        AdError error = mLastError != null ? mLastError
                : AdError.NO_FILL().innerMessage("No line item could load");
        // Marks the error as the unit's, tied to mAdUnit, before it is tracked and passed on.
        error.setIsAdUnitLevelError(true, mAdUnit);
        TorneRelAdsTracker.getInstance().trackAdUnitFailedToLoad(mAdUnit, error);
        if (mFeedListener != null) {
            // Sent with an empty key, since the failure belongs to no single line item.
            mFeedListener.onAdFailedToLoad("", error);
        } else if (mListener != null) {
            mListener.onAdFailedToLoad("", error);
        }
    }

    private void forwardShown(String key, Feed feed) {
        // The hook runs before the show is passed on, only for keys that match an adapter; unknown
        // keys are still forwarded.
        T adapter = findAdapter(key);
        if (adapter != null) {
            onAdapterShown(adapter);
        }
        if (mFeedListener != null) {
            mFeedListener.onAdShown(key, feed);
        } else if (mListener != null) {
            mListener.onAdShown(key);
        }
    }

    private void forwardClicked(String key, Feed feed) {
        if (mFeedListener != null) {
            mFeedListener.onAdClicked(key, feed);
        } else if (mListener != null) {
            mListener.onAdClicked(key);
        }
    }

    private void forwardClosed(String key, Feed feed) {
        if (mFeedListener != null) {
            mFeedListener.onAdClosed(key, feed);
        } else if (mListener != null) {
            mListener.onAdClosed(key);
        }
    }

    private void takeLoaded(String key) {
        T adapter = findAdapter(key);
        if (adapter != null) {
            onAdapterLoaded(adapter);
        }
    }

    private void takeFailed(String key, AdError error) {
        T adapter = findAdapter(key);
        if (adapter != null) {
            onAdapterFailed(adapter, error);
        }
    }

    private final InnerAdListener mAdapterListener = new InnerAdListener() {
        @Override
        public void onAdLoaded(String key) {
            takeLoaded(key);
        }

        @Override
        public void onAdShown(String key) {
            forwardShown(key, null);
        }

        @Override
        public void onAdClicked(String key) {
            forwardClicked(key, null);
        }

        @Override
        public void onAdClosed(String key) {
            forwardClosed(key, null);
        }

        @Override
        public void onAdFailedToLoad(String key, AdError error) {
            takeFailed(key, error);
        }

        @Override
        public void onVideoStarted(String key) {
            // Video and reward events go only to mListener, so they are dropped while a feed
            // listener is set.
            if (mListener != null) mListener.onVideoStarted(key);
        }

        @Override
        public void onVideoCompleted(String key) {
            if (mListener != null) mListener.onVideoCompleted(key);
        }

        @Override
        public void onRewarded(String key, RewardedVideoAd.RewardItem rewardItem) {
            if (mListener != null) mListener.onRewarded(key, rewardItem);
        }

        @Override
        public void onRewardFailed(String key) {
            if (mListener != null) mListener.onRewardFailed(key);
        }
    };

    /**
     * Feed adapters report here whichever listener the ad set.
     */
    private final AdEventListener mFeedAdapterListener = new AdEventListener() {
        @Override
        public void onAdLoaded(String key) {
            takeLoaded(key);
        }

        @Override
        public void onAdShown(String key, Feed feed) {
            forwardShown(key, feed);
        }

        @Override
        public void onAdClicked(String key, Feed feed) {
            forwardClicked(key, feed);
        }

        @Override
        public void onAdClosed(String key, Feed feed) {
            forwardClosed(key, feed);
        }

        @Override
        public void onAdFailedToLoad(String key, AdError error) {
            takeFailed(key, error);
        }
    };

    private final InnerHeaderBiddingListener mBidListener = new InnerHeaderBiddingListener() {
        @Override
        public void onHeaderBiddingSuccess(String key, HeaderBiddingResponse bidResponse) {
            takeBid(key, bidResponse);
        }

        @Override
        public void onHeaderBiddingFailed(String key, AdError error) {
            // A failed bid becomes a null response, so HeAdLoader counts the bidder as done
            // without a price.
            takeBid(key, null);
        }
    };

    /**
     * Bids may come on any thread; they are taken on the main one.
     */
    private void takeBid(final String key, final HeaderBiddingResponse bidResponse) {
        // Posted even when already on the main thread, so the result is handled after the current
        // call returns; the adapter is looked up only when it runs, so one removed in the meantime
        // is skipped.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                T adapter = findAdapter(key);
                if (adapter != null) {
                    onBidResult(adapter, bidResponse);
                }
            }
        });
    }
}
