/*
 * doHeaderBidding runs on the pool. For each call it builds a FacebookBidder, asks it for a bid
 * under a fresh auction id, and wraps the bidder, bid and id in a BidResponse.
 * AppLovinBidHelper.reportBid receives the bid, the listener and a runnable that passes that
 * BidResponse to bidCallback. notifyWin later reuses the same bidder and auction id for the winner
 * notices, so the BidResponse from the callback is what ties a bid to its win. init sets up the
 * kit with the application context and the debug flag for the Facebook network.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.utils.RandomString;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs Facebook header bidding through the bidding kit on a shared cached thread pool, like
 * AppLovinBidHelper. The bidder takes the line item's header_bidding.app_id and .platform_id.
 */
public class FacebookBidHelper {
    private static final String TAG = "FacebookBidHelper";
    /**
     * A cached pool reuses an idle thread or creates a new one for each task. Every bid and notice
     * call shares it.
     */
    private static ExecutorService mThreadPool = Executors.newCachedThreadPool();

    public static void init(Context context) {
        BiddingKit.init(context.getApplicationContext());
        BiddingKit.setDebugBuild(TorneRelAds.getDefault().isNetworkDebugMode(Network.FACEBOOK));
    }

    /**
     * Reports the bid as AppLovinBidHelper.reportBid does.
     */
    public static void doHeaderBidding(final Context context, final ILineItem lineItem,
                                       final FacebookAdBidFormat bidFormat,
                                       final HeaderBiddingListener listener,
                                       final BidSuccessCallback bidCallback) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The line item's server extras hold the app and platform ids that FacebookHelper
                // reads out.
                Map<String, String> serverExtras = lineItem.getServerExtras();
                FacebookBidder bidder = new FacebookBidder(FacebookHelper.getAppId(serverExtras),
                        FacebookHelper.getPlatformId(serverExtras), bidFormat,
                        BidderTokenProvider.getBidderToken(context.getApplicationContext()));
                // The random auction id links this bid request to the notices that notifyWin sends
                // later.
                String auctionId = RandomString.get();
                Bid bid = bidder.requestBid(auctionId);
                final BidResponse bidResponse = new BidResponse(bidder, bid, auctionId);
                // The runnable is what passes the bid on: it hands bidCallback the BidResponse
                // built above.
                AppLovinBidHelper.reportBid(bid, new Runnable() {
                    @Override
                    public void run() {
                        bidCallback.onSuccess(bidResponse);
                    }
                }, listener);
            }
        });
    }

    /**
     * Sends the bidder-winner and display-winner notices on the pool, each in its own try block.
     * A null response (no bid was used) is ignored.
     */
    public static void notifyWin(final BidResponse bidResponse) {
        // A null response returns at once, before any task reaches the pool.
        if (bidResponse == null) return;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Bid bid = bidResponse.getBid();
                // The entry takes its price from the bid and its name from the bid's bidder name.
                WaterfallEntryImpl waterfallEntry = new WaterfallEntryImpl(bid, bid.getPrice(), bid.getBidderName());
                // Each notice has its own try block, so a failure in the bidder-winner notice
                // still lets the display-winner notice go out. Catching Error also covers errors
                // such as a missing class.
                try {
                    bidResponse.mBidder.notifyBidderWinner("", waterfallEntry, bidResponse.mAuctionId);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                try {
                    bidResponse.mBidder.notifyDisplayWinner("", waterfallEntry, bidResponse.mAuctionId);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface BidSuccessCallback {
        void onSuccess(BidResponse bidResponse);
    }

    /**
     * The constructor is private, so only doHeaderBidding creates these. notifyWin reads the
     * private bidder and auction id through the enclosing class.
     */
    public static class BidResponse {
        private final FacebookBidder mBidder;
        private final Bid mBid;
        private final String mAuctionId;

        private BidResponse(FacebookBidder bidder, Bid bid, String auctionId) {
            mBidder = bidder;
            mBid = bid;
            mAuctionId = auctionId;
        }

        public Bid getBid() {
            return mBid;
        }
    }
}
