/*
 * Adapts Mintegral native ads to the feed-list mediation contract of CustomFeedList. The
 * constructor initializes the SDK and, for header-bidding line items, a BidManager; headerBidding
 * stores the winning BidResponsed, which later supplies the bid token and the win/loss notices.
 * loadAd lazily builds either a bidding or a normal native handler, and both share one pair of
 * listeners. A successful load copies campaigns into mCampaignList under mLock. getFeedList wraps
 * them as Feed objects and records them in mFeedList, so click and impression callbacks can map a
 * Campaign back to its Feed. getView binds a campaign to a layout and registers it with whichever
 * handler exists, and destroy releases the handlers.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.mintegral.msdk.mtgbid.out.BidManager;
import com.mintegral.msdk.mtgbid.out.BidResponsed;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MtgBidNativeHandler;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.OnMTGMediaViewListener;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.MintegralBidHelper;
import com.tornerel.ads.mediation.helper.MintegralHelper;
import com.tornerel.ads.mediation.networkconfig.MintegralFeedListConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobvistaFeedList extends CustomFeedList<Campaign> {

    /**
     * Guards mCampaignList and mFeedList, which the SDK load callback and getFeedList touch.
     */
    private final Object mLock = new Object();

    /**
     * At most one of the two handlers is created, chosen by isHeaderBidding in initNativeHandler.
     * Later calls pick the path by checking which one is non-null.
     */
    private MtgNativeHandler mNativeHandler;

    private MtgBidNativeHandler mBidNativeHandler;
    /**
     * Set only by the header-bidding success callback; read by loadAd and by the win and loss
     * notices.
     */
    private BidResponsed mBidResponse;
    private BidManager mBidManager;
    private ILineItem mLineItem;
    private Context mContext;

    /**
     * Holds the campaigns of the latest successful load; each such load replaces the whole list.
     */
    private List<Campaign> mCampaignList = new ArrayList<>();
    /**
     * Lookup table for Feed.findFeed; it holds every Feed that getFeedList has returned, so
     * callbacks can report the wrapper the caller holds.
     */
    private List<Feed<Campaign>> mFeedList = new ArrayList<>();

    public MobvistaFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        mLineItem = lineItem;
        // The SDK is initialized from the server extras before any handler or BidManager is built.
        MintegralHelper.init(context, lineItem.getServerExtras());
        // The BidManager exists only for header-bidding line items and stays null otherwise.
        if (lineItem.isHeaderBidding()) {
            mBidManager = new BidManager(
                    MintegralHelper.getAdUnitId(lineItem.getServerExtras()));
        }
    }

    @Override
    protected void setTag() {
        TAG = "MintegralFeedList";
    }

    @Override
    protected void headerBidding() {
        // The helper receives the base class's header-bidding listener; on success the callback
        // only stores the response, and no ad is loaded here.
        MintegralBidHelper.doHeaderBidding(mBidManager, getHeaderBiddingListener(),
                new MintegralBidHelper.BidSuccessCallback() {
                    @Override
                    public void onSuccess(BidResponsed bidResponse) {
                        mBidResponse = bidResponse;
                    }
                });
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice notice) {
        // Win and loss notices both reuse the response stored by headerBidding.
        MintegralBidHelper.sendWinNotice(mContext, mBidResponse, notice);
    }

    @Override
    protected void notifyHeaderBiddingLoss(BidLossNotice notice) {
        MintegralBidHelper.sendLossNotice(mContext, mBidResponse, notice);
    }

    @Override
    protected void loadAd() {
        // Handlers are created on the first load only, so a later loadAd reuses the same handler
        // and listeners.
        if (mNativeHandler == null && mBidNativeHandler == null) {
            initNativeHandler();
        }
        if (mBidNativeHandler != null) {
            LogUtil.d(TAG, "loadFromBid");
            // The bid load needs the token of the stored response, so a successful headerBidding
            // must come before loadAd for header-bidding line items.
            mBidNativeHandler.bidLoad(mBidResponse.getBidToken());
        } else {
            LogUtil.d(TAG, "load normal");
            mNativeHandler.load();
        }
    }

    /**
     * Builds the ad and tracking listeners once and attaches them to whichever handler type the
     * line item needs.
     */
    private void initNativeHandler() {
        NativeListener.NativeAdListener adListener = new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaignList, int i) {
                // A null or empty list is reported as a load failure rather than as a success with
                // zero feeds.
                if (campaignList != null && campaignList.size() > 0) {
                    // Clear and addAll run under the lock, so getFeedList sees either the old or
                    // the new campaigns in full, never a mix.
                    synchronized (mLock) {
                        mCampaignList.clear();
                        mCampaignList.addAll(campaignList);
                    }
                    getFeedAdListener().onAdLoaded();
                } else {
                    getFeedAdListener().onAdFailedToLoad(
                            AdError.INTERNAL_ERROR().appendError("onAdLoaded But List Is Null Or Empty"));
                }
            }

            @Override
            public void onAdLoadError(String errorMsg) {
                LogUtil.d(TAG, "onAdLoadError: " + errorMsg);
                getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(errorMsg));
            }

            @Override
            public void onAdClick(Campaign campaign) {
                // findFeed can only match campaigns whose Feed has already been produced by
                // getFeedList.
                getFeedAdListener().onAdClicked(Feed.findFeed(campaign, mFeedList));
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
                LogUtil.d(TAG, "onAdFramesLoaded");
            }

            @Override
            public void onLoggingImpression(int adSourceType) {
                LogUtil.d(TAG, "onLoggingImpression, adsourceType: " + adSourceType);
            }
        };
        // Apart from the fixed return value below, every tracking callback only logs.
        NativeListener.NativeTrackingListener trackingListener = new NativeListener.NativeTrackingListener() {
            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                return false;
            }

            @Override
            public void onShowLoading(Campaign campaign) {
                LogUtil.d(TAG, "onShowLoading: " + campaign.getAppName());
            }

            @Override
            public void onDismissLoading(Campaign campaign) {
                LogUtil.d(TAG, "onDismissLoading: " + campaign.getAppName());
            }

            @Override
            public void onStartRedirection(Campaign campaign, String s) {
                LogUtil.d(TAG, "onStartRedirection: " + campaign.getAppName());
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {
                LogUtil.d(TAG, "onFinishRedirection: " + campaign.getAppName());
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {
                LogUtil.d(TAG, "onRedirectionFailed: " + campaign.getAppName());
            }

            @Override
            public void onDownloadStart(Campaign campaign) {
                LogUtil.d(TAG, "onDownloadStart: " + campaign.getAppName());
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                LogUtil.d(TAG, "onDownloadFinish: " + campaign.getAppName());
            }

            @Override
            public void onDownloadProgress(int progress) {
                LogUtil.d(TAG, "onDownloadProgress: " + progress);
            }
        };
        String adUnitId = MintegralHelper.getAdUnitId(mLineItem.getServerExtras());
        if (mLineItem.isHeaderBidding()) {
            Map<String, Object> nativeParams = MtgBidNativeHandler.getNativeProperties(adUnitId);
            // ad_num asks the SDK for getCount() campaigns in one load; for example, a count of 3
            // requests three campaigns.
            nativeParams.put("ad_num", getCount());
            mBidNativeHandler = new MtgBidNativeHandler(nativeParams, mContext);
            mBidNativeHandler.setAdListener(adListener);
            mBidNativeHandler.setTrackingListener(trackingListener);
        } else {
            Map<String, Object> nativeParams = MtgNativeHandler.getNativeProperties(adUnitId);
            nativeParams.put("ad_num", getCount());
            mNativeHandler = new MtgNativeHandler(nativeParams, mContext);
            mNativeHandler.setAdListener(adListener);
            mNativeHandler.setTrackingListener(trackingListener);
        }
    }

    @Override
    protected FeedData getFeedData(Campaign campaign) {
        FeedData feedData = new FeedData();
        MintegralHelper.fillAdContentInfo(feedData, campaign);
        return feedData;
    }

    @Override
    public List<Feed<Campaign>> getFeedList() {
        // Each call builds fresh Feed wrappers for the current campaigns and appends them to
        // mFeedList. Calling it twice after one load therefore leaves two wrappers per campaign in
        // the table.
        List<Feed<Campaign>> feedList = new ArrayList<>();
        synchronized (mLock) {
            for (Campaign campaign : mCampaignList) {
                feedList.add(new Feed<>(this, campaign));
            }
            mFeedList.addAll(feedList);
        }
        return feedList;
    }

    @Override
    protected View getView(@NonNull final Campaign campaign, FeedType feedType, NativeAdLayout parent) {
        View rootView = parent.getRootLayout();
        Context context = rootView.getContext();
        // A media view is only built when the layout has a slot for it; otherwise null goes to
        // fillNativeAdLayout.
        MTGMediaView mediaView = parent.hasMediaViewLayout() ? createMTGMediaView(context, campaign) : null;

        MintegralHelper.fillNativeAdLayout(parent, mediaView, campaign);
        // Registration must use the same handler that loaded the campaign, picked by the same
        // non-null check as loadAd.
        if (mBidNativeHandler != null) {
            mBidNativeHandler.registerView(null, parent.getInteractiveViewList(), campaign);
        } else {
            mNativeHandler.registerView(null, parent.getInteractiveViewList(), campaign);
        }
        // The impression is reported through the feed listener when InteractionChecker signals it
        // for the root view, not from the SDK's own onLoggingImpression.
        new InteractionChecker(context).checkImpression(rootView, new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                getFeedAdListener().onAdShown(Feed.findFeed(campaign, mFeedList));
            }
        });
        return rootView;
    }

    /**
     * Builds a media view for one campaign, tuned by a network-specific config or, failing that,
     * the global one.
     */
    private MTGMediaView createMTGMediaView(Context context, Campaign campaign) {
        MTGMediaView mtgMediaView = new MTGMediaView(context);
        mtgMediaView.setNativeAd(campaign);

        MintegralFeedListConfig mintegralFeedListConfig =
                getNetworkConfigOrGlobal(MintegralFeedListConfig.class);
        LogUtil.d(TAG, mintegralFeedListConfig != null
                ? "Has MintegralFeedListConfig" : "Don't Has MintegralFeedListConfig");

        // With no config, the view keeps the SDK's defaults for looping, sound, full screen and
        // indicators.
        if (mintegralFeedListConfig != null) {
            mtgMediaView.setAllowLoopPlay(mintegralFeedListConfig.allowLoopPlay());
            mtgMediaView.setAllowScreenChange(mintegralFeedListConfig.allowScreenChange());
            mtgMediaView.setAllowVideoRefresh(mintegralFeedListConfig.allowVideoRefresh());
            mtgMediaView.setIsAllowFullScreen(mintegralFeedListConfig.IsAllowFullScreen());
            mtgMediaView.setProgressVisibility(mintegralFeedListConfig.progressVisibility());
            mtgMediaView.setSoundIndicatorVisibility(mintegralFeedListConfig.soundIndicatorVisibility());
            mtgMediaView.setVideoSoundOnOff(mintegralFeedListConfig.videoSoundOnOff());
        }

        // Most media-view events are only logged; only video clicks are forwarded to the feed
        // listener.
        mtgMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
            @Override
            public void onEnterFullscreen() {
                LogUtil.d(TAG, "MTGMediaView onEnterFullscreen");
            }

            @Override
            public void onExitFullscreen() {
                LogUtil.d(TAG, "MTGMediaView onExitFullscreen");
            }

            @Override
            public void onStartRedirection(Campaign mtgCampaign, String s) {
                LogUtil.d(TAG, "MTGMediaView onStartRedirection: "
                        + (mtgCampaign != null ? mtgCampaign.getAppName() : ""));
            }

            @Override
            public void onFinishRedirection(Campaign mtgCampaign, String s) {
                LogUtil.d(TAG, "MTGMediaView onFinishRedirection: "
                        + (mtgCampaign != null ? mtgCampaign.getAppName() : ""));
            }

            @Override
            public void onRedirectionFailed(Campaign mtgCampaign, String s) {
                LogUtil.d(TAG, "MTGMediaView onRedirectionFailed: "
                        + (mtgCampaign != null ? mtgCampaign.getAppName() : ""));
            }

            @Override
            public void onVideoAdClicked(Campaign campaign) {
                LogUtil.d(TAG, "MTGMediaView onVideoAdClicked: "
                        + (campaign != null ? campaign.getAppName() : ""));
                // Video clicks are reported as the same click event as the handler's onAdClick.
                getFeedAdListener().onAdClicked(Feed.findFeed(campaign, mFeedList));
            }

            @Override
            public void onVideoStart() {
                LogUtil.d(TAG, "MTGMediaView onVideoStart");
            }
        });
        return mtgMediaView;
    }

    @Override
    protected void destroy() {
        // The two checks are independent, so whichever handler was created is released.
        if (mBidNativeHandler != null) {
            mBidNativeHandler.bidRelease();
        }
        if (mNativeHandler != null) {
            mNativeHandler.release();
        }
    }
}
