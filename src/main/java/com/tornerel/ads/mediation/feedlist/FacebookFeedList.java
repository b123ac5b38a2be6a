/*
 * Loads a single Facebook Audience Network native ad and exposes it as a one-item feed, optionally
 * through header bidding. For header-bidding line items, headerBidding stores the bid response.
 * loadAd then loads the bid's placement with its payload, or the placement from the server extras
 * when no response is stored. Load, error, impression and click events go to the feed listener,
 * with impression and click resolved to their Feed through mFeedList, and every impression calls
 * notifyWin with the stored bid response. mNativeAd is replaced on each load and is what isReady,
 * getFeedList, getView and destroy work on.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.FacebookBidHelper;
import com.tornerel.ads.mediation.helper.FacebookHelper;

import java.util.ArrayList;
import java.util.List;

public class FacebookFeedList extends CustomFeedList<NativeAd> {
    private Context mContext;
    private ILineItem mLineItem;
    private NativeAd mNativeAd;
    /**
     * Set only by a successful header bid; loadAd takes the bid path whenever it is non-null.
     */
    private FacebookBidHelper.BidResponse mBidResponse;
    /**
     * Accumulates every Feed returned by getFeedList so impression and click callbacks can map the
     * SDK ad back to its Feed.
     */
    private List<Feed<NativeAd>> mFeedList = new ArrayList<>();

    public FacebookFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        mLineItem = lineItem;
        FacebookHelper.init(context);
        // The bid helper is initialized only for header-bidding line items; the plain Facebook
        // helper is initialized for all.
        if (mLineItem.isHeaderBidding()) {
            FacebookBidHelper.init(context);
        }
    }

    @Override
    protected void headerBidding() {
        // The bid outcome goes to the header-bidding listener, and the success callback also keeps
        // the response; for loadAd to use the bid, this callback must have run before loadAd.
        FacebookBidHelper.doHeaderBidding(mContext,
                mLineItem,
                FacebookAdBidFormat.NATIVE,
                getHeaderBiddingListener(),
                new FacebookBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(FacebookBidHelper.BidResponse response) {
                        mBidResponse = response;
                    }
                });
    }

    @Override
    protected void loadAd() {
        NativeAdListener adListener = new NativeAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                getFeedAdListener().onAdLoaded();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                getFeedAdListener().onAdFailedToLoad(FacebookHelper.getAdError(error));
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                LogUtil.d(TAG, "onMediaDownloaded");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The callback passes the generic Ad type; only a NativeAd can be looked up in
                // mFeedList, and anything else is reported with a null feed.
                if (ad instanceof NativeAd) {
                    Feed<NativeAd> feed =
                            Feed.findFeed((NativeAd) ad, mFeedList);
                    getFeedAdListener().onAdShown(feed);
                } else {
                    getFeedAdListener().onAdShown(null);
                }
                // The win is reported on impression, not on load, and it runs on both the bid and
                // non-bid paths.
                FacebookBidHelper.notifyWin(mBidResponse);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (ad instanceof NativeAd) {
                    Feed<NativeAd> feed =
                            Feed.findFeed((NativeAd) ad, mFeedList);
                    getFeedAdListener().onAdClicked(feed);
                } else {
                    getFeedAdListener().onAdClicked(null);
                }
            }
        };

        // On the bid path the placement id and payload both come from the bid response, not the
        // server extras; both paths cache all media and share the same listener.
        if (mBidResponse != null) {
            String bid = mBidResponse.getBid().getPayload();
            String placementId = mBidResponse.getBid().getPlacementId();
            mNativeAd = new NativeAd(mContext, placementId);
            mNativeAd.loadAd(
                    mNativeAd.buildLoadAdConfig()
                            .withBid(bid)
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(adListener)
                            .build());
        } else {
            mNativeAd = new NativeAd(mContext, FacebookHelper.getPlacementId(mLineItem.getServerExtras()));
            mNativeAd.loadAd(
                    mNativeAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(adListener)
                            .build());
        }
    }

    @Override
    public boolean isReady() {
        // Ready as long as the SDK has not invalidated the current ad.
        return !mNativeAd.isAdInvalidated();
    }

    @Override
    public List<Feed<NativeAd>> getFeedList() {
        List<Feed<NativeAd>> feedList = new ArrayList<>();

        // Always a single-item feed wrapping the current mNativeAd; each call adds a new Feed to
        // mFeedList.
        Feed<NativeAd> feed = new Feed<>(this, mNativeAd);
        feedList.add(feed);
        mFeedList.addAll(feedList);
        return feedList;
    }

    @Override
    public FeedType getFeedType(@NonNull NativeAd nativeAd) {
        NativeAd.AdCreativeType adCreativeType = nativeAd.getAdCreativeType();
        FeedType feedType;
        // VIDEO maps to VIDEO, CAROUSEL and IMAGE both map to LARGE_IMAGE, and any other creative
        // type becomes UNKNOWN.
        switch (adCreativeType) {
            case VIDEO:
                feedType = FeedType.VIDEO;
                break;
            case CAROUSEL:
            case IMAGE:
                feedType = FeedType.LARGE_IMAGE;
                break;
            default:
                feedType = FeedType.UNKNOWN;
                break;
        }
        return feedType;
    }

    @Override
    protected FeedData getFeedData(NativeAd ad) {
        FeedData feedData = new FeedData();
        FacebookHelper.fillAdContentInfo(feedData, ad);
        return feedData;
    }

    @Override
    protected View getView(@NonNull NativeAd nativeAd,
                           FeedType feedType,
                           NativeAdLayout nativeAdLayout) {
        // The layout is filled from the mNativeAd field, which holds the ad from the most recent
        // load.
        return FacebookHelper.fillNativeAdLayout(nativeAdLayout, mNativeAd);
    }

    @Override
    protected void destroy() {
        mNativeAd.destroy();
    }
}
