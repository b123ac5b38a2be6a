/*
 * Tracks one line item through two separate state machines, one for loading and one for header
 * bidding. Each goes from IDLE to RUNNING, then to SUCCESS or FAILED, and to CONSUMED once used.
 * Times come from SystemClock.elapsedRealtime, so spent times ignore wall-clock changes and
 * include deep sleep. Readiness combines the load state with the optional ready expiry from
 * StatusConfig.
 */
package com.tornerel.ads.core.internal.adloader;

import android.os.SystemClock;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.core.internal.config.model.StatusConfig;

/**
 * One line item's load and bid states with their times (ms).
 */
public class AdStatus {
    private enum State {
        IDLE,
        RUNNING,
        SUCCESS,
        FAILED,
        CONSUMED
    }

    private final LineItemImpl mLineItem;
    /**
     * Optional. While it is null, a loaded ad never expires.
     */
    private StatusConfig mStatusConfig;
    private String mAdUnitKey;
    private State mLoadState = State.IDLE;
    /**
     * Start and end times are both zero before the first load, so spent time reads 0. While a load
     * runs, the end time still belongs to the previous load, so read spent time only after the
     * load ends.
     */
    private long mLoadStart;
    private long mLoadEnd;
    private AdError mLoadError;
    private State mBidState = State.IDLE;
    private long mBidStart;
    private long mBidEnd;

    public AdStatus(LineItemImpl lineItem) {
        mLineItem = lineItem;
    }

    public void setStatusConfig(StatusConfig statusConfig) {
        mStatusConfig = statusConfig;
    }

    /**
     * "Type_adUnitId", for the log.
     */
    public void setAdUnitKey(String adUnitKey) {
        mAdUnitKey = adUnitKey;
    }

    public void setLoading() {
        mLoadState = State.RUNNING;
        mLoadStart = SystemClock.elapsedRealtime();
    }

    public void setLoaded() {
        mLoadState = State.SUCCESS;
        mLoadEnd = SystemClock.elapsedRealtime();
    }

    public void setLoadFailed(AdError error) {
        mLoadState = State.FAILED;
        mLoadError = error;
        mLoadEnd = SystemClock.elapsedRealtime();
    }

    /**
     * Leaves the times as they are, so spent time still reports the last load.
     */
    public void setConsumed() {
        mLoadState = State.CONSUMED;
    }

    public boolean isLoading() {
        return mLoadState == State.RUNNING;
    }

    /**
     * Loaded, not yet used, and within the line item's ready time.
     */
    public boolean isReady() {
        // Example: with an expiry of 3600000 ms and a load that ended exactly an hour ago, elapsed
        // is 3600000, which is not less than expire, so the ad is not ready. A zero or negative
        // expiry means no limit.
        long expire = mStatusConfig != null ? mStatusConfig.getReadyExpireMillis() : 0;
        return mLoadState == State.SUCCESS
                && (expire <= 0 || SystemClock.elapsedRealtime() - mLoadEnd < expire);
    }

    public boolean canLoad() {
        // SUCCESS, FAILED and CONSUMED all allow a new load, including one that replaces an ad
        // that is still ready.
        return mLoadState != State.RUNNING;
    }

    public long getLoadSpentTime() {
        return mLoadEnd - mLoadStart;
    }

    public long getLoadFailedSpentTime() {
        return mLoadEnd - mLoadStart;
    }

    public void onHeaderBiddingStart() {
        mBidState = State.RUNNING;
        mBidStart = SystemClock.elapsedRealtime();
    }

    public void onHeaderBiddingSuccess() {
        mBidState = State.SUCCESS;
        mBidEnd = SystemClock.elapsedRealtime();
    }

    /**
     * The error is not stored; only load errors appear in toString.
     */
    public void onHeaderBiddingFailed(AdError error) {
        mBidState = State.FAILED;
        mBidEnd = SystemClock.elapsedRealtime();
    }

    public long getHeaderBiddingSpentTime() {
        return mBidEnd - mBidStart;
    }

    public long getHeaderBiddingFailedSpentTime() {
        return mBidEnd - mBidStart;
    }

    public boolean isHeaderBidding() {
        return mBidState == State.RUNNING;
    }

    public boolean isHeaderBiddingReady() {
        return mBidState == State.SUCCESS;
    }

    public boolean canHeaderBidding() {
        return mBidState != State.RUNNING;
    }

    public void setHeaderBiddingConsumed() {
        // A bid still in flight cannot be marked used, so its later success or failure still sets
        // the state.
        if (mBidState != State.RUNNING) {
            mBidState = State.CONSUMED;
        }
    }

    @Override
    public String toString() {
        // mAdUnitKey is null until setAdUnitKey is called, and then it prints as "null".
        return mAdUnitKey + " " + mLineItem.getUuid() + ": load " + mLoadState + ", bid " + mBidState
                + (mLoadError != null ? ", last error " + mLoadError.getCode() : "");
    }
}
