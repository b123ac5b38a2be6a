/*
 * Adapts a single native ad from the SDK behind MtgNativeHandler and MtgBidNativeHandler to the
 * CustomNative contract. The constructor initializes the SDK through MintegralHelper, builds one
 * shared pair of listeners and creates either a bidding handler or a plain handler, depending on
 * whether the line item uses header bidding. For bidding items, headerBidding stores a
 * BidResponsed whose token loadAd later passes to bidLoad and which the win and loss notices are
 * sent against, so headerBidding has to succeed before loadAd runs. A successful load keeps one
 * Campaign, which getNativeData and getAdView read; getAdView fills the layout, registers
 * clickable views on whichever handler exists and reports onAdShown through an impression checker.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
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
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.MintegralBidHelper;
import com.tornerel.ads.mediation.helper.MintegralHelper;
import com.tornerel.ads.mediation.networkconfig.MintegralNativeConfig;

import java.util.List;
import java.util.Map;

public class MobvistaNative extends CustomNative {

    private Context mContext;
    /**
     * The one campaign kept from the latest successful load, read by getNativeData, getAdView and
     * createMTGMediaView; it is null until onAdLoaded has run with a non-empty list.
     */
    private Campaign mCampaign;
    /**
     * The constructor sets exactly one of mNativeHandler and mBidNativeHandler and leaves the
     * other null; loadAd, getAdView and destroy all branch on which one is non-null.
     */
    private MtgNativeHandler mNativeHandler;
    private MtgBidNativeHandler mBidNativeHandler;
    /**
     * Created only for header bidding line items and handed to MintegralBidHelper in
     * headerBidding.
     */
    private BidManager mBidManager;
    /**
     * Set by the bid success callback; it supplies the token for bidLoad and is forwarded with the
     * win and loss notices.
     */
    private BidResponsed mBidResponse;

    @Override
    protected void setTag() {
        TAG = "MintegralNative";
    }

    public MobvistaNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;
        // SDK initialization runs before any handler is built, using the same server extras that
        // the placement id is read from below.
        MintegralHelper.init(context, lineItem.getServerExtras());
        // One listener instance is shared by whichever handler is created below, so load results
        // reach the framework the same way in both modes.
        NativeListener.NativeAdListener nativeAdListener = new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int i) {
                // Only the first campaign is kept, and a null or empty list is reported as a load
                // failure, so mCampaign has been assigned before onAdLoaded is signalled.
                if (campaigns != null && campaigns.size() > 0) {
                    mCampaign = campaigns.get(0);
                    getAdListener().onAdLoaded();
                } else {
                    getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onAdLoaded But List Is Null Or Empty"));
                }
            }

            @Override
            public void onAdLoadError(String errorMsg) {
                LogUtil.d(TAG, "onAdLoadError: " + errorMsg);
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(errorMsg));
            }

            @Override
            public void onAdClick(Campaign campaign) {
                getAdListener().onAdClicked();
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
        // Each tracking callback only logs, using the campaign's app name or an empty string when
        // the campaign is null; none of them changes ad state or calls the ad listener.
        NativeListener.NativeTrackingListener nativeTrackingListener = new NativeListener.NativeTrackingListener() {
            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                return false;
            }

            @Override
            public void onShowLoading(Campaign campaign) {
                LogUtil.d(TAG, "onShowLoading: " + (campaign == null ? "" : campaign.getAppName()));
            }

            @Override
            public void onDismissLoading(Campaign campaign) {
                LogUtil.d(TAG, "onDismissLoading: " + (campaign == null ? "" : campaign.getAppName()));
            }

            @Override
            public void onStartRedirection(Campaign campaign, String url) {
                LogUtil.d(TAG, "onStartRedirection: " + (campaign == null ? "" : campaign.getAppName()));
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String url) {
                LogUtil.d(TAG, "onFinishRedirection: " + (campaign == null ? "" : campaign.getAppName()));
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String url) {
                LogUtil.d(TAG, "onRedirectionFailed: " + (campaign == null ? "" : campaign.getAppName()));
            }

            @Override
            public void onDownloadStart(Campaign campaign) {
                LogUtil.d(TAG, "onDownloadStart: " + (campaign == null ? "" : campaign.getAppName()));
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                LogUtil.d(TAG, "onDownloadFinish: " + (campaign == null ? "" : campaign.getAppName()));
            }

            @Override
            public void onDownloadProgress(int progress) {
                LogUtil.d(TAG, "onDownloadProgress: " + progress);
            }
        };

        // The placement id feeds both the BidManager and the bidding handler's properties; the
        // plain path below reads the same value from the extras again.
        String placementId = MintegralHelper.getAdUnitId(lineItem.getServerExtras());
        if (lineItem.isHeaderBidding()) {
            mBidManager = new BidManager(placementId);
            Map<String, Object> properties = MtgBidNativeHandler.getNativeProperties(placementId);
            // The ad_num property is set to 1; onAdLoaded keeps only the first campaign in any
            // case.
            properties.put("ad_num", 1);
            mBidNativeHandler = new MtgBidNativeHandler(properties, mContext);
            mBidNativeHandler.setAdListener(nativeAdListener);
            mBidNativeHandler.setTrackingListener(nativeTrackingListener);
        } else {
            Map<String, Object> properties = MtgNativeHandler.getNativeProperties(MintegralHelper.getAdUnitId(lineItem.getServerExtras()));
            properties.put("ad_num", 1);
            mNativeHandler = new MtgNativeHandler(properties, mContext);
            mNativeHandler.setAdListener(nativeAdListener);
            mNativeHandler.setTrackingListener(nativeTrackingListener);
        }
    }

    @Override
    protected void headerBidding() {
        // The success callback only stores the response; the framework's header bidding listener
        // is handed to MintegralBidHelper alongside it.
        MintegralBidHelper.doHeaderBidding(mBidManager, getHeaderBiddingListener(), new MintegralBidHelper.BidSuccessCallback() {
            @Override
            public void onSuccess(BidResponsed bidResponse) {
                mBidResponse = bidResponse;
            }
        });
    }

    @Override
    protected void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Pairs the framework's win notice with the response stored by headerBidding.
        MintegralBidHelper.sendWinNotice(mContext, mBidResponse, bidWinNotice);
    }

    @Override
    protected void notifyHeaderBiddingLoss(BidLossNotice bidLossNotice) {
        // Pairs the framework's loss notice with the same stored response.
        MintegralBidHelper.sendLossNotice(mContext, mBidResponse, bidLossNotice);
    }

    @Override
    protected void loadAd() {
        // The branch follows the handler built by the constructor; the bidding path reads its
        // token from the response stored by headerBidding, so that callback must have run first.
        if (mBidNativeHandler != null) {
            LogUtil.d(TAG, "loadFromBid");
            mBidNativeHandler.bidLoad(mBidResponse.getBidToken());
        } else {
            LogUtil.d(TAG, "load normal");
            mNativeHandler.load();
        }
    }

    @Override
    protected NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        MintegralHelper.fillAdContentInfo(nativeData, mCampaign);
        return nativeData;
    }

    @Override
    protected View getAdView(NativeAdLayout nativeAdLayout) {
        // Views are created with the root layout's own context rather than the context given to
        // the constructor.
        Context context = nativeAdLayout.getRootLayout().getContext();
        MTGMediaView mediaView = null;
        // A media view is built only when the layout has a slot for one; otherwise null is passed
        // on to fillNativeAdLayout.
        if (nativeAdLayout.hasMediaViewLayout()) {
            mediaView = createMTGMediaView(context, mCampaign);
        }
        MintegralHelper.fillNativeAdLayout(nativeAdLayout, mediaView, mCampaign);
        // The interactive views are registered on the same handler that loaded the campaign, with
        // null as the first argument.
        if (mBidNativeHandler != null) {
            mBidNativeHandler.registerView(null, nativeAdLayout.getInteractiveViewList(), mCampaign);
        } else {
            mNativeHandler.registerView(null, nativeAdLayout.getInteractiveViewList(), mCampaign);
        }
        // The impression is detected on the root layout by InteractionChecker, and that is what
        // triggers onAdShown; the SDK's own onLoggingImpression only logs.
        InteractionChecker interactionChecker = new InteractionChecker(context);
        interactionChecker.checkImpression(nativeAdLayout.getRootLayout(), new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                getAdListener().onAdShown();
            }
        });
        return nativeAdLayout.getRootLayout();
    }

    /**
     * Binds the campaign to a new MTGMediaView, applies the playback settings from the config
     * returned by getNetworkConfigOrGlobal when one exists, and attaches a listener that mostly
     * logs.
     */
    private MTGMediaView createMTGMediaView(Context context, Campaign campaign) {
        MTGMediaView mtgMediaView = new MTGMediaView(context);
        mtgMediaView.setNativeAd(campaign);

        MintegralNativeConfig networkConfig = getNetworkConfigOrGlobal(MintegralNativeConfig.class);
        LogUtil.d(TAG, networkConfig != null ? "Has MintegralNativeConfig" : "Don't Has MintegralNativeConfig");
        // Without a config none of these setters runs, and the view keeps its own defaults.
        if (networkConfig != null) {
            mtgMediaView.setAllowLoopPlay(networkConfig.allowLoopPlay());
            mtgMediaView.setAllowScreenChange(networkConfig.allowScreenChange());
            mtgMediaView.setAllowVideoRefresh(networkConfig.allowVideoRefresh());
            mtgMediaView.setIsAllowFullScreen(networkConfig.isAllowFullScreen());
            mtgMediaView.setProgressVisibility(networkConfig.progressVisibility());
            mtgMediaView.setSoundIndicatorVisibility(networkConfig.soundIndicatorVisibility());
            mtgMediaView.setVideoSoundOnOff(networkConfig.videoSoundOnOff());
        }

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
            public void onStartRedirection(Campaign campaign, String url) {
                LogUtil.d(TAG, "MTGMediaView onStartRedirection: " + (campaign != null ? campaign.getAppName() : ""));
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String url) {
                LogUtil.d(TAG, "MTGMediaView onFinishRedirection: " + (campaign != null ? campaign.getAppName() : ""));
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String url) {
                LogUtil.d(TAG, "MTGMediaView onRedirectionFailed: " + (campaign != null ? campaign.getAppName() : ""));
            }

            @Override
            public void onVideoAdClicked(Campaign campaign) {
                LogUtil.d(TAG, "MTGMediaView onVideoAdClicked: " + (campaign != null ? campaign.getAppName() : ""));
                getAdListener().onAdClicked();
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
        // Both handlers are checked independently, but only the one the constructor created is
        // non-null, so exactly one release call runs.
        if (mBidNativeHandler != null) {
            mBidNativeHandler.bidRelease();
        }
        if (mNativeHandler != null) {
            mNativeHandler.release();
        }
    }
}
