/*
 * Builds native feed ads for one line item. After a load succeeds it fetches the feeds from the
 * subclass and returns them as copies. It inflates a view for each feed item through a chosen
 * layout and turns per-feed show, click and close callbacks into events keyed by the line item's
 * listener key. Subclasses must report network events through getFeedAdListener(). They must also
 * implement getFeedList() and getView(). notifyAdLoaded() has to run before innerGetFeedList()
 * will fetch a fresh list. Shown, clicked and closed feeds are remembered per loader, so repeat
 * shows are reported only once.
 */
package com.tornerel.ads.core.internal.adloader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.nativeinteraction.InteractionArea;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.visibility.ViewShowListener;
import com.tornerel.ads.core.internal.visibility.ViewShowTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the network-specific ad object wrapped by each Feed; it is what getView() and getFeedData()
 * receive.
 */
public abstract class FeedAdLoader<T> extends LineItemAdLoader {
    /**
     * Requested number of feeds; stored as given and clamped only when read through getCount().
     */
    private int mCount = 1;
    private INativeAdLayoutPolicy mNativeAdLayoutPolicy;
    private NativeAdLayout mNativeAdLayout;
    private MultiStyleNativeAdLayout mMultiStyleNativeAdLayout;
    /**
     * Cached result of the last getFeedList() call, reused until the next successful load sets
     * mNeedReGetFeedList.
     */
    private List<Feed<T>> mFetchedFeedList;
    private boolean mNeedReGetFeedList;
    /**
     * These three lists are never cleared in this class, so a feed reported once stays
     * deduplicated for the loader's lifetime; duplicates are found with contains(), that is by
     * equals().
     */
    private List<Feed> mShownFeedList;
    private List<Feed> mClickedFeedList;
    private List<Feed> mClosedFeedList;
    private AdEventListener mInnerFeedAdListener;
    /**
     * Handed to subclasses through getFeedAdListener(); each callback forwards to this loader's
     * notify methods, the per-feed ones taking the Feed that was reported.
     */
    private FeedAdListener mFeedAdListener = new FeedAdListener() {
        @Override
        public void onAdLoaded() {
            notifyAdLoaded();
        }

        @Override
        public void onAdShown(@Nullable Feed feed) {
            notifyAdShown(feed);
        }

        @Override
        public void onAdClicked(@Nullable Feed feed) {
            notifyAdClicked(feed);
        }

        @Override
        public void onAdClosed(@Nullable Feed feed) {
            notifyAdClosed(feed);
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            notifyAdLoadFailed(error);
        }
    };

    protected FeedAdLoader(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    protected FeedAdListener getFeedAdListener() {
        return mFeedAdListener;
    }

    /**
     * Left empty on purpose: feed loaders report through mInnerFeedAdListener set by
     * setFeedAdListener(), so the base mInnerAdListener is never assigned here.
     */
    @Override
    public void setAdListener(InnerAdListener listener) {

    }

    public void setFeedAdListener(AdEventListener listener) {
        mInnerFeedAdListener = listener;
    }

    public int getCount() {
        // Zero or negative counts read as 1, e.g. setCount(-3) then getCount() gives 1.
        return mCount > 0 ? mCount : 1;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        this.mNativeAdLayout = nativeAdLayout;
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
        this.mNativeAdLayoutPolicy = nativeAdLayoutPolicy;
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
        mMultiStyleNativeAdLayout = multiStyleNativeAdLayout;
    }

    @Deprecated
    protected InteractionArea getInteractionArea() {
        return InteractionArea.ALL;
    }

    /**
     * Picks a layout in this order: the multi-style layout for the item's FeedType, then the fixed
     * NativeAdLayout, then the policy's layout for the line item. Returns null for a null item or
     * when all three yield nothing.
     */
    public View innerGetView(T item) {
        if (item != null) {
            FeedType feedType = getFeedType(item);
            LogUtil.d(TAG, "FeedType: " + feedType.name());
            NativeAdLayout adLayout = null;
            if (mMultiStyleNativeAdLayout != null) {
                adLayout = mMultiStyleNativeAdLayout.getLayout(feedType, mLineItem);
            }
            if (adLayout == null) {
                adLayout = mNativeAdLayout;
            }
            if (adLayout == null && mNativeAdLayoutPolicy != null) {
                adLayout = mNativeAdLayoutPolicy.getNativeAdLayout(mLineItem);
            }
            if (adLayout == null) {
                LogUtil.d(TAG, "getView() Return Null, Please setNativeAdLayout() " +
                        "Or use getAdView(NativeAdLayout)");
            } else {
                // The copy() result of the chosen layout is passed on, not the stored layout
                // itself; the two-argument overload below uses the caller's layout as is.
                return innerGetViewImpl(item, feedType, adLayout.copy());
            }
        }

        return null;
    }

    public View innerGetView(final T item, NativeAdLayout adLayout) {
        if (item != null && adLayout != null) {
            return innerGetViewImpl(item, getFeedType(item), adLayout);
        }

        return null;
    }

    /**
     * Inflates the layout, builds the view through the subclass and attaches a visibility tracker.
     * The impression is tracked when the view is actually shown on screen, not when it is created.
     */
    private View innerGetViewImpl(final T item, FeedType feedType,
                                  @NonNull NativeAdLayout adLayout) {
        LogUtil.d(TAG, "FeedType: " + feedType.name());
        adLayout.inflate(mContext);
        // A layout without an interactive area gets the whole ad made interactive before the
        // subclass binds its views.
        if (adLayout.getInteractiveArea() == null) {
            adLayout.setInteractiveArea(InteractiveArea.All());
        }
        final View adView = getView(item, feedType, adLayout);
        new ViewShowTracker(mContext).track(adView,
                new ViewShowListener() {
                    @Override
                    public void onViewShown(View view) {
                        // Feed data is read when the view becomes visible, so it reflects the item
                        // at show time; failures inside getFeedData() are absorbed by
                        // innerGetFeedData().
                        TorneRelAdsTracker.getInstance().trackAdCallShow(mLineItem,
                                getLineItemRequestId(),
                                innerGetFeedData(item));
                    }
                });
        return adView;
    }

    /**
     * Catches both Exception and Error from the subclass and falls back to an empty FeedData, so
     * tracking calls always get a non-null value.
     */
    public FeedData innerGetFeedData(T item) {
        try {
            return getFeedData(item);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return new FeedData();
        }
    }

    protected FeedData getFeedData(T item) {
        return new FeedData();
    }

    public abstract List<Feed<T>> getFeedList();

    /**
     * Marks the line item consumed on every call. getFeedList() is called only on the first call
     * after a successful load; later calls return the cached list. The result is a new ArrayList,
     * so callers may change it without touching the cache, and it is empty rather than null when
     * nothing was fetched.
     */
    public List<Feed<T>> innerGetFeedList() {
        setConsumed();
        if (mNeedReGetFeedList) {
            mNeedReGetFeedList = false;
            mFetchedFeedList = getFeedList();
        }
        return mFetchedFeedList != null ? new ArrayList<>(mFetchedFeedList) : new ArrayList<Feed<T>>();
    }

    public FeedType getFeedType(@NonNull T item) {
        return FeedType.LARGE_IMAGE;
    }

    protected abstract View getView(@NonNull T item, FeedType feedType, NativeAdLayout adLayout);

    @Override
    protected void notifyAdLoaded() {
        super.notifyAdLoaded();
        // Set only after the base class has cancelled the load timeout; this flag is what makes
        // the next innerGetFeedList() fetch the new feeds.
        mNeedReGetFeedList = true;
        LogUtil.d(TAG, "ad loaded");
        getStatus().setLoaded();
        logLoadSpentTime();
        if (mInnerFeedAdListener != null) {
            mInnerFeedAdListener.onAdLoaded(mLineItem.getListenerKey());
        }
    }

    @Override
    protected void notifyAdShown() {
        super.notifyAdShown();
        notifyAdShown(null);
    }

    /**
     * A null feed comes from the base notifyAdShown() and is forwarded every time. A non-null feed
     * is forwarded only the first time it is seen; repeats are just logged.
     */
    private void notifyAdShown(Feed feed) {
        if (feed == null) {
            LogUtil.d(TAG, "ad shown");
            if (mInnerFeedAdListener != null) {
                mInnerFeedAdListener.onAdShown(mLineItem.getListenerKey(), feed);
            }
        } else {
            if (mShownFeedList == null) {
                mShownFeedList = new ArrayList<>();
            }
            if (!mShownFeedList.contains(feed)) {
                LogUtil.d(TAG, "ad shown");
                mShownFeedList.add(feed);
                if (mInnerFeedAdListener != null) {
                    mInnerFeedAdListener.onAdShown(mLineItem.getListenerKey(), feed);
                }
            } else {
                LogUtil.d(TAG, "ad shown again");
            }
        }
    }

    @Override
    protected void notifyAdClicked() {
        super.notifyAdClicked();
        notifyAdClicked(null);
    }

    private void notifyAdClicked(Feed feed) {
        if (feed == null) {
            LogUtil.d(TAG, "ad clicked");
            // A click without a feed is tracked with feed data built from a null item, which the
            // subclass's getFeedData() must tolerate or have absorbed by innerGetFeedData().
            TorneRelAdsTracker.getInstance().trackAdClicked(mLineItem, getLineItemRequestId(),
                    innerGetFeedData(null));
        } else {
            if (mClickedFeedList == null) {
                mClickedFeedList = new ArrayList<>();
            }
            if (!mClickedFeedList.contains(feed)) {
                LogUtil.d(TAG, "ad clicked");
                mClickedFeedList.add(feed);
                try {
                    // The cast to T is unchecked; a mismatched origin object fails inside this try
                    // block and only skips tracking, while the listener below is still notified.
                    TorneRelAdsTracker.getInstance().trackAdClicked(mLineItem, getLineItemRequestId(),
                            innerGetFeedData((T) feed.getOriginData()));
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.d(TAG, "ad clicked again");
            }
        }
        // Unlike shows, clicks are forwarded to the listener on every call, including repeat
        // clicks on the same feed; only the tracker call is deduplicated.
        if (mInnerFeedAdListener != null) {
            mInnerFeedAdListener.onAdClicked(mLineItem.getListenerKey(), feed);
        }
    }

    @Override
    protected void notifyAdClosed() {
        super.notifyAdClosed();
        notifyAdClosed(null);
    }

    private void notifyAdClosed(Feed feed) {
        if (feed == null) {
            LogUtil.d(TAG, "ad closed");
        } else {
            if (mClosedFeedList == null) {
                mClosedFeedList = new ArrayList<>();
            }
            if (!mClosedFeedList.contains(feed)) {
                LogUtil.d(TAG, "ad closed");
                mClosedFeedList.add(feed);
            } else {
                LogUtil.d(TAG, "ad closed again");
            }
        }
        // Closes are likewise forwarded every time; the closed list only decides which log line is
        // written.
        if (mInnerFeedAdListener != null) {
            mInnerFeedAdListener.onAdClosed(mLineItem.getListenerKey(), feed);
        }
    }

    @Override
    protected void notifyAdLoadFailed(final AdError error) {
        // The base call cancels the load timeout and fills the error with the line item and
        // elapsed time before it reaches the listener.
        super.notifyAdLoadFailed(error);
        if (mInnerFeedAdListener != null) {
            mInnerFeedAdListener.onAdFailedToLoad(mLineItem.getListenerKey(), error);
        }
    }
}
