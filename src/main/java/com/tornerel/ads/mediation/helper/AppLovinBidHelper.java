/*
 * Runs AppLovin header bidding through BiddingKit and reports the result to the mediation
 * listener. doHeaderBidding fetches the AppLovin bid token and builds a bidder for the given
 * format. It requests a bid under a random auction id and bundles the bidder, bid and auction id
 * into a BidResponse for the caller's callback. The caller later passes that response to
 * notifyWin, which tells the bidder it won both the auction and the display. Bid requests and win
 * notices run on a shared cached thread pool, so callbacks and listeners are invoked off the
 * calling thread.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.biddingkit.applovin.AppLovinBidder;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.utils.RandomString;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppLovinBidHelper {
    private static final String TAG = "AppLovinBidHelper";
    /**
     * A cached pool gives each blocking bid request or notice an idle or new thread, so concurrent
     * requests do not wait on one another.
     */
    private static ExecutorService mThreadPool = Executors.newCachedThreadPool();

    public static void init(Context context) {
        BiddingKit.init(context.getApplicationContext());
        BiddingKit.setDebugBuild(AppLovinHelper.isDebugMode());
    }

    public static void doHeaderBidding(final Context context, final AppLovinAdFormat appLovinAdFormat,
                                       final HeaderBiddingListener listener,
                                       final BidSuccessCallback bidCallback) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AppLovinBidder appLovinBidder;
                Bid bid;
                String auctionId;
                String tokenData =
                        AppLovinSdk.getInstance(context.getApplicationContext()).getAdService().getBidToken();
                appLovinBidder = (AppLovinBidder) new AppLovinBidder.Builder(
                        context.getPackageName(),
                        "Android",
                        appLovinAdFormat,
                        tokenData).build();
                auctionId = RandomString.get();
                // Blocks on the network; a null result means no bid and leads to NO_FILL in
                // reportBid.
                bid = appLovinBidder.requestBid(auctionId);
                // Built even when bid is null, but handed to bidCallback only when a bid came
                // back, so every response that reaches a caller carries a non-null bid.
                final BidResponse bidResponse = BidResponse.Builder().setBidder(appLovinBidder).setBid(bid).setAuctionId(auctionId).build();
                reportBid(bid, new Runnable() {
                    @Override
                    public void run() {
                        bidCallback.onSuccess(bidResponse);
                    }
                }, listener);
            }
        });
    }

    /**
     * Reports a bid (also for FacebookBidHelper), or NO_FILL without one. The bid callback runs
     * before the listener, so the caller already holds the bidder and auction id when it is told
     * the bid succeeded. The price is divided by 100 for eCPM, so a price of 250 reports 2.5.
     */
    static void reportBid(Bid bid, Runnable bidCallback, HeaderBiddingListener listener) {
        if (bid != null) {
            bidCallback.run();
            listener.onBidSuccess(HeaderBiddingResponse.Builder()
                    .setECPM(bid.getPrice() / 100.0).build());
        } else {
            listener.onBidFailed(AdError.NO_FILL().appendError("Request Bid Failed"));
        }
    }

    public static void notifyWin(final BidResponse bidResponse) {
        if (bidResponse == null) return;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The winning bid, its price and its bidder name form the waterfall entry that
                // both notifications receive.
                WaterfallEntryImpl waterfallEntry = new WaterfallEntryImpl(
                        bidResponse.getBid(),
                        bidResponse.getBid().getPrice(),
                        bidResponse.getBid().getBidderName());
                // Each notification has its own try block, so a failure in the win notice does not
                // stop the display notice.
                try {
                    bidResponse.getBidder().notifyBidderWinner("", waterfallEntry, bidResponse.getAuctionId());
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                try {
                    bidResponse.getBidder().notifyDisplayWinner("", waterfallEntry, bidResponse.getAuctionId());
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the BidResponse on the pool thread just before the listener hears that the bid
     * succeeded.
     */
    public interface BidSuccessCallback {
        void onSuccess(BidResponse bidResponse);
    }

    /**
     * Carries what notifyWin needs from one auction. Its getters read through the Builder it was
     * built from, which can only be obtained through BidResponse.Builder().
     */
    public static class BidResponse {
        private Builder mBuilder;

        public static Builder Builder() {
            return new Builder();
        }

        private BidResponse(Builder builder) {
            this.mBuilder = builder;
        }

        public AppLovinBidder getBidder() {
            return mBuilder.mBidder;
        }

        public Bid getBid() {
            return mBuilder.mBid;
        }

        public String getAuctionId() {
            return mBuilder.mAuctionId;
        }

        public static class Builder {
            private AppLovinBidder mBidder;
            private Bid mBid;
            private String mAuctionId;

            private Builder() {
            }

            public Builder setBidder(AppLovinBidder bidder) {
                this.mBidder = bidder;
                return this;
            }

            public Builder setBid(Bid bid) {
                this.mBid = bid;
                return this;
            }

            public Builder setAuctionId(String auctionId) {
                this.mAuctionId = auctionId;
                return this;
            }

            public BidResponse build() {
                return new BidResponse(this);
            }
        }
    }
}
