/*
 * Base loader for one line item that drives an optional header-bidding phase, then the ad load,
 * tracking progress in an AdStatus. innerHeaderBidding() and innerLoadAd() post their work to a
 * main-thread Handler. Each arms a timeout message before calling the subclass's headerBidding()
 * or loadAd(). The HeaderBiddingListener and AdListener built in the constructor receive the
 * network's results, cancel the matching timeout and update the status. For header-bidding line
 * items, a successful bid stores its response and, in SHUFFLE load mode, starts the load at once.
 * Win, loss and show notices are then sent at most once per bid response.
 */
package com.tornerel.ads.core.internal.adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.config.model.AdUnitImpl.LoadMode;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.core.internal.lifecycle.ActivityTracker;
import com.tornerel.ads.core.internal.listener.InnerAdListener;
import com.tornerel.ads.core.internal.listener.InnerHeaderBiddingListener;

import java.lang.ref.WeakReference;
import java.util.UUID;

abstract class LineItemAdLoader extends AdAdapter {
    /**
     * Message codes for the two timeouts; both are posted to mUIHandler and decoded by
     * TimeoutHandler.
     */
    private static final int MSG_SET_FAILED             = 0x1002;
    private static final int MSG_SET_HEADER_BIDDING_FAILED  = 0x1003;
    private HeaderBiddingListener mHeaderBiddingListener;
    /**
     * Defaults to the runtime subclass's simple name; subclasses may change it in setTag().
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    LineItemImpl mLineItem;
    private NetworkConfigs mNetworkConfigs;
    private LifecycleListener mLifecycleListener;
    private String mLineItemRequestId;
    private Handler mUIHandler;
    private AdStatus mStatus;
    AdListener mAdListener;
    boolean mIsDestroyed;
    InnerAdListener mInnerAdListener;
    private boolean mHasNotifyBidResult;
    private boolean mHasNotifyBidShow;
    private InnerHeaderBiddingListener mInnerHeaderBiddingListener;
    private HeaderBiddingResponse mBidResponse;


    /**
     * The line item must be a LineItemImpl or the cast throws. The status key joins the ad unit's
     * type name and id with an underscore, e.g. type "Banner" and id "7" give "Banner_7".
     */
    LineItemAdLoader(Context context, ILineItem lineItem) {
        mContext = context;
        // Runs before mLineItem is assigned, so an overriding setTag() must not rely on mLineItem.
        setTag();
        mLineItem = (LineItemImpl) lineItem;
        LogUtil.d(TAG, "LineItem is " + mLineItem.getDescription());
        mStatus = new AdStatus(mLineItem);
        mStatus.setStatusConfig(mLineItem.getStatusConfig());
        mStatus.setAdUnitKey(mLineItem.getAdUnit().getTypeName()
                .concat("_")
                .concat(mLineItem.getAdUnit().getId()));
        mUIHandler = new TimeoutHandler(this);
        mHeaderBiddingListener = new HeaderBiddingListener() {
            @Override
            public void onBidSuccess(HeaderBiddingResponse bidResponse) {
                notifyHeaderBiddingSuccess(bidResponse);
            }

            @Override
            public void onBidFailed(AdError error) {
                notifyHeaderBiddingFailed(error);
            }
        };
        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                notifyAdLoaded();
            }

            @Override
            public void onAdShown() {
                notifyAdShown();
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                notifyAdLoadFailed(error);
            }
        };
    }

    protected void setTag() {

    }

    /**
     * A fresh lower-case random UUID per request. It is created when bidding starts, and when
     * loading starts only for line items without header bidding, so a bid-backed load keeps its
     * bid's id for tracking.
     */
    void generateLineItemRequestId() {
        mLineItemRequestId = UUID.randomUUID().toString().toLowerCase();
        LogUtil.d(TAG, "LineItem RequestId is: " + mLineItemRequestId);
    }

    /**
     * Cancels the bidding timeout, stores the response and resets both once-flags, so the new bid
     * can produce its own win or loss notice and its own show notice.
     */
    private void notifyHeaderBiddingSuccess(final HeaderBiddingResponse bidResponse) {
        mUIHandler.removeMessages(MSG_SET_HEADER_BIDDING_FAILED);
        mBidResponse = bidResponse;
        mHasNotifyBidResult = false;
        mHasNotifyBidShow = false;
        LogUtil.d(TAG, "HeaderBidding Success: " + bidResponse);
        getStatus().onHeaderBiddingSuccess();
        if (mInnerHeaderBiddingListener != null) {
            mInnerHeaderBiddingListener.onHeaderBiddingSuccess(mLineItem.getListenerKey(), bidResponse);
        }
        final long headerBiddingTime = getStatus().getHeaderBiddingSpentTime();
        LogUtil.d(TAG,
                "HeaderBidding Success SpentTime is " + headerBiddingTime + "ms");
        // In SHUFFLE mode a successful bid immediately starts the load; in other modes loading is
        // left to the caller.
        if (mLineItem.getAdUnit().getLoadMode() == LoadMode.SHUFFLE) {
            innerLoadAd();
        }
    }

    /**
     * Reached from the network's failure callback and from TimeoutHandler when the bidding time
     * runs out. The error is filled with the line item and elapsed time before it is forwarded.
     */
    private void notifyHeaderBiddingFailed(final AdError error) {
        mUIHandler.removeMessages(MSG_SET_HEADER_BIDDING_FAILED);
        LogUtil.d(TAG, "HeaderBidding Failed");
        getStatus().onHeaderBiddingFailed(error);
        error.setLineItem(mLineItem);
        error.setLineItemFailedSpentTime(getStatus().getHeaderBiddingFailedSpentTime());
        LogUtil.e(TAG, "Headerbidding Failed, Error is:\n" + error);
        if (mInnerHeaderBiddingListener != null) {
            mInnerHeaderBiddingListener.onHeaderBiddingFailed(mLineItem.getListenerKey(), error);
        }
    }

    protected AdListener getListener() {
        return mAdListener;
    }

    @Override
    public AdStatus getStatus() {
        return mStatus;
    }

    protected HeaderBiddingListener getHeaderBiddingListener() {
        return mHeaderBiddingListener;
    }

    @Override
    public void setAdListener(InnerAdListener listener) {
        this.mInnerAdListener = listener;
    }

    @Override
    public void setHeaderBiddingListener(InnerHeaderBiddingListener listener) {
        mInnerHeaderBiddingListener = listener;
    }

    /**
     * Bidding timeout in seconds; innerHeaderBidding() multiplies it by 1000, so the default 10
     * gives 10000 ms.
     */
    protected int getMaxHeaderBiddingTime() {
        return 10;
    }

    /**
     * Returns false without side effects when bidding is not allowed. Otherwise it drops any
     * earlier response, marks bidding as started, creates a new request id, and returns true
     * before the network call runs on the main thread.
     */
    @Override
    public boolean innerHeaderBidding() {
        if (canHeaderBidding()) {
            mBidResponse = null;
            LogUtil.d(TAG, "can HeaderBidding");
            notifyHeaderBidding();
            generateLineItemRequestId();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The timeout is armed before headerBidding(), so a callback that arrives
                        // synchronously inside headerBidding() can still cancel it. If
                        // headerBidding() throws, the armed timeout later reports the failure.
                        mUIHandler.sendEmptyMessageDelayed(MSG_SET_HEADER_BIDDING_FAILED,
                                getMaxHeaderBiddingTime() * 1000);
                        headerBidding();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    private void notifyHeaderBidding() {
        LogUtil.d(TAG, "HeaderBidding...");
        getStatus().onHeaderBiddingStart();
    }

    protected void headerBidding() {

    }

    @Override
    public boolean innerCanHeaderBidding() {
        return canHeaderBidding();
    }

    /**
     * Bidding is allowed only while no ad is ready, no bid is ready and the status permits it.
     */
    boolean canHeaderBidding() {
        return !innerIsReady()
                && !innerIsHeaderBiddingReady()
                && getStatus().canHeaderBidding();
    }

    @Override
    public boolean innerIsHeaderBiddingReady() {
        boolean result;
        try {
            result = isHeaderBiddingReady();
        } catch (Exception | Error e) {
            // A failing check counts as ready
            result = true;
        }
        // Readiness needs both the status and the subclass's isHeaderBiddingReady() to agree.
        return getStatus().isHeaderBiddingReady() && result;
    }

    protected boolean isHeaderBiddingReady() {
        return true;
    }

    @Override
    public void innerNotifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Win and loss share mHasNotifyBidResult, so for each bid response only the first of them
        // is sent. The notice is rebuilt around the stored response, keeping only the caller's win
        // type and beat price.
        if (mLineItem.isHeaderBidding() && mBidResponse != null && !mHasNotifyBidResult) {
            mHasNotifyBidResult = true;
            BidWinNotice winNotice = BidWinNotice.Builder(bidWinNotice.getWinType())
                    .setBidResponse(mBidResponse)
                    .setBeatPrice(bidWinNotice.getBeatPrice())
                    .build();
            LogUtil.d(TAG, "NotifyHeaderBiddingWin: " + winNotice);
            try {
                notifyHeaderBiddingWin(winNotice);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    protected void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {

    }

    @Override
    public void innerNotifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        if (mLineItem.isHeaderBidding() && mBidResponse != null && !mHasNotifyBidResult) {
            mHasNotifyBidResult = true;
            final BidLossNotice lossNotice = BidLossNotice.Builder(bidLossNotice.getLossType())
                    .setBidResponse(mBidResponse)
                    .setWinnerPrice(bidLossNotice.getWinnerPrice())
                    .build();
            LogUtil.d(TAG, "NotifyHeaderBiddingLoss: " + bidLossNotice);
            // A lost bid is also marked consumed in the status, which a win does not do here.
            getStatus().setHeaderBiddingConsumed();
            try {
                notifyHeaderBiddingLoss(lossNotice);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    protected void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {

    }

    private void notifyAdLoading() {
        LogUtil.d(TAG, "ad loading");
        getStatus().setLoading();
    }

    /**
     * Cancels the load timeout; overriding subclasses must call super or the timeout still fires a
     * failure after a successful load.
     */
    protected void notifyAdLoaded() {
        mUIHandler.removeMessages(MSG_SET_FAILED);
    }

    protected void logLoadSpentTime() {
        // Divides by 1000 and logs seconds, e.g. 2500 gives 2.5s.
        final float loadSuccessTime = getStatus().getLoadSpentTime() / 1000f;
        LogUtil.d(TAG,
                "Load Success SpentTime is " + loadSuccessTime + "s");
    }

    /**
     * Overrides must call super so the SHOW win notice is sent for header-bidding line items.
     */
    protected void notifyAdShown() {
        notifyHeaderBiddingWinShow();
    }

    private void notifyHeaderBiddingWinShow() {
        // Sent at most once per bid, because mHasNotifyBidShow is reset only in
        // notifyHeaderBiddingSuccess().
        if (mLineItem.isHeaderBidding() && !mHasNotifyBidShow) {
            mHasNotifyBidShow = true;
            BidWinNotice bidWinNotice = BidWinNotice.Builder(BidWinNotice.WinType.SHOW)
                    .setBidResponse(mBidResponse)
                    .build();
            LogUtil.d(TAG, "NotifyHeaderBiddingWin: " + bidWinNotice);
            try {
                notifyHeaderBiddingWin(bidWinNotice);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    protected void notifyAdClicked() {

    }

    protected void notifyAdClosed() {

    }

    /**
     * Shared by network failures and by TimeoutHandler on MSG_SET_FAILED. It removes any pending
     * load timeout, so a failure is not reported twice by the handler.
     */
    protected void notifyAdLoadFailed(final AdError error) {
        mUIHandler.removeMessages(MSG_SET_FAILED);
        getStatus().setLoadFailed(error);
        error.setLineItem(mLineItem);
        error.setLineItemFailedSpentTime(getStatus().getLoadFailedSpentTime());
        LogUtil.e(TAG, "Load Failed, Error is:\n" + error);
    }

    void setConsumed() {
        LogUtil.d(TAG, "setConsumed");
        getStatus().setConsumed();
    }

    @Override
    public void updateLineItem(ILineItem lineItem) {
        // The stored line item is updated in place rather than replaced, and only when the new one
        // differs by equals(); it must be a LineItemImpl.
        if (!mLineItem.equals(lineItem)) {
            LogUtil.d(TAG, "updateLineItem: " + lineItem.toString());
            mLineItem.update((LineItemImpl) lineItem);
        }
    }

    @Override
    public ILineItem getLineItem() {
        return mLineItem;
    }

    @Override
    public String getLineItemRequestId() {
        return mLineItemRequestId;
    }

    public int getNetworkId() {
        return mLineItem.getNetwork().getNetworkId();
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mNetworkConfigs = networkConfigs;
    }

    protected NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    /**
     * Null when no NetworkConfigs were set; unlike getNetworkConfigOrGlobal() there is no fallback
     * to the global config.
     */
    protected <C> C getNetworkConfig(Class<C> clazz) {
        return mNetworkConfigs != null
                ? mNetworkConfigs.getNetworkConfig(clazz)
                : null;
    }

    protected <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        return mNetworkConfigs != null
                ? mNetworkConfigs.getNetworkConfigOrGlobal(clazz)
                : NetworkConfigs.getGlobalNetworkConfig(clazz);
    }

    /**
     * Returns false without side effects when canLoad() refuses. Otherwise it marks the status as
     * loading at once and does the rest on the main thread.
     */
    @Override
    public boolean innerLoadAd() {
        if (canLoad()) {
            LogUtil.d(TAG,
                    mLineItem.isHeaderBidding() ? "loadAd From HeaderBidding" : "loadAd");
            notifyAdLoading();
            if (!mLineItem.isHeaderBidding()) {
                generateLineItemRequestId();
            }
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The lifecycle listener is requested from the subclass only until a
                        // non-null one is obtained, then reused; a failure here is logged and does
                        // not stop the load below.
                        if (mLifecycleListener == null) {
                            mLifecycleListener = getLifecycleListener();
                        }
                        if (mLifecycleListener != null) {
                            ActivityTracker.getInstance().registerLifecycleListener(mLifecycleListener);
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }

                    try {
                        // Armed before loadAd() so a synchronous load callback can cancel it.
                        // Default 30 s gives 30000 ms.
                        mUIHandler.sendEmptyMessageDelayed(MSG_SET_FAILED,
                                getMaxLoadTime() * 1000);
                        // Every load marks header bidding consumed in the status; only the log
                        // line depends on the line item bidding.
                        setHeaderBiddingConsumed();
                        if (mLineItem.isHeaderBidding()) {
                            LogUtil.d(TAG, "setHeaderBiddingConsumed");
                        }
                        loadAd();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    private void setHeaderBiddingConsumed() {
        getStatus().setHeaderBiddingConsumed();
    }

    protected int getMaxLoadTime() {
        return 30;
    }

    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public boolean innerCanLoad() {
        return canLoad();
    }

    /**
     * Header-bidding line items additionally need a ready bid before they may load; both kinds
     * need no ready ad and a status that permits loading.
     */
    protected boolean canLoad() {
        if (mLineItem.isHeaderBidding()) {
            return innerIsHeaderBiddingReady()
                    && !innerIsReady()
                    && getStatus().canLoad();
        } else {
            return !innerIsReady() && getStatus().canLoad();
        }
    }

    @Override
    public boolean innerIsReady() {
        boolean result;
        try {
            result = isReady();
        } catch (Exception | Error e) {
            // A failing check counts as ready
            result = true;
        }
        // As with bidding, both the status and the subclass's isReady() must report ready.
        return getStatus().isReady() && result;
    }

    protected boolean isReady() {
        return true;
    }

    @Override
    public void innerDestroy() {
        LogUtil.d(TAG, "destroy");
        // Called even if no lifecycle listener was ever obtained, in which case null is passed.
        ActivityTracker.getInstance().unregisterLifecycleListener(mLifecycleListener);
        // Pending timeouts and queued load or bidding tasks end with the loader.
        mUIHandler.removeCallbacksAndMessages(null);
        // mIsDestroyed is set even when the subclass's destroy() throws.
        try {
            destroy();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        mIsDestroyed = true;
    }

    protected abstract void destroy();

    protected abstract void loadAd();

    // Reports load and header bidding timeouts on the main thread
    public static class TimeoutHandler extends Handler {
        /**
         * Held weakly so a pending timeout message does not keep a discarded loader alive; if the
         * loader was collected, the message is dropped.
         */
        private WeakReference<LineItemAdLoader> adapter;

        TimeoutHandler(LineItemAdLoader adapter) {
            super(Looper.getMainLooper());
            this.adapter = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LineItemAdLoader adapter = this.adapter.get();
            if (adapter == null) {
                return;
            }
            // Each code becomes a TIMEOUT error whose text states the limit in seconds, e.g.
            // "TimeOut After MaxLoadTime: 30s"; unknown codes are ignored.
            switch (msg.what) {
                case LineItemAdLoader.MSG_SET_FAILED:
                    adapter.notifyAdLoadFailed(AdError.TIMEOUT()
                            .appendError("TimeOut After MaxLoadTime: "
                                    + adapter.getMaxLoadTime() + "s"));
                    break;
                case LineItemAdLoader.MSG_SET_HEADER_BIDDING_FAILED:
                    adapter.notifyHeaderBiddingFailed(AdError.TIMEOUT()
                            .appendError("TimeOut After MaxHeaderBiddingTime: "
                                    + adapter.getMaxHeaderBiddingTime() + "s"));
                    break;
            }
        }
    }
}
