/*
 * Adapts AppLovin rewarded ads to the CustomRewardedVideo contract, with two ways of loading. When
 * header bidding is on, headerBidding waits for SDK initialisation and stores the winning bid
 * response. If that response is present when loadAd runs, the ad is loaded from the bid token into
 * mBidRewardedVideoAd. Otherwise loadAd waits for initialisation and preloads an incentivized
 * interstitial, either for the zone in the server extras or the default one. show builds four
 * listeners that translate AppLovin events into ad-listener calls and then plays whichever kind of
 * ad was loaded.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.AppLovinBidHelper;
import com.tornerel.ads.mediation.helper.AppLovinHelper;

import java.util.Map;

public class AppLovinRewardedVideo extends CustomRewardedVideo {

    /**
     * Context and line item are kept because initialisation listeners and the show call run after
     * the constructor returns.
     */
    private Context mContext;
    private ILineItem mLineItem;
    /**
     * Used only on the non-bid path, created on the first non-bid load and reused afterwards; show
     * uses it being non-null to pick this path.
     */
    private AppLovinIncentivizedInterstitial mNormalRewardedVideo;

    /**
     * Set only by the bid success callback; loadAd uses it being non-null to choose loading by ad
     * token.
     */
    private AppLovinBidHelper.BidResponse mBidResponse;
    private AppLovinAd mBidRewardedVideoAd;

    public AppLovinRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        this.mLineItem = lineItem;
        // Both helpers are started here; the bidding helper is set up only for header-bidding line
        // items.
        AppLovinHelper.init(context);
        if (lineItem.isHeaderBidding()) {
            AppLovinBidHelper.init(context);
        }
    }

    @Override
    protected void headerBidding() {
        // Bidding is deferred until the AppLovin SDK reports that it is initialised.
        AppLovinHelper.registerInitListener(new AppLovinHelper.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                AppLovinBidHelper.doHeaderBidding(mContext, AppLovinAdFormat.REWARDED_VIDEO,
                        getHeaderBiddingListener(), new AppLovinBidHelper.BidSuccessCallback() {
                            @Override
                            public void onSuccess(AppLovinBidHelper.BidResponse bidResponse) {
                                mBidResponse = bidResponse;
                            }
                        });
            }
        });
    }

    /**
     * Requests an ad from AppLovin. If ad is loaded successfully, onAdLoaded() of the ad listener
     * will be called. Otherwise, onAdFailedToLoad(AdError) will be called.
     */
    @Override
    protected void loadAd() {
        // A missing SDK key in the manifest fails the load with INVALID_REQUEST before any consent
        // or network call is made.
        if (!AppLovinHelper.hasAppLovinKeyMetaData(mContext)) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("meta-data [applovin.sdk.key] Not Set In AndroidManifest.xml"));
            return;
        }
        // Consent is applied before either request, so both load paths carry it.
        AppLovinHelper.setGdprConsent(mContext);
        if (mBidResponse != null) {
            // Loads the exact ad named by the bid payload instead of asking the zone for a new
            // one; the result is kept for show.
            AppLovinSdk.getInstance(mContext).getAdService().loadNextAdForAdToken(mBidResponse.getBid().getPayload(), new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    mBidRewardedVideoAd = appLovinAd;
                    getAdListener().onAdLoaded();
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    AdError adError = AppLovinHelper.getAdError(errorCode);
                    getAdListener().onAdFailedToLoad(adError);
                }
            });
        } else {
            AppLovinHelper.registerInitListener(new AppLovinHelper.SdkInitializationListener() {
                @Override
                public void onSdkInitialized() {
                    // The interstitial is created once; later loads preload the same object again.
                    if (mNormalRewardedVideo == null) {
                        String zoneId = AppLovinHelper.getZoneId(mLineItem.getServerExtras());
                        // An empty or missing zone id selects the default incentivized
                        // interstitial; otherwise the zone-bound one is created.
                        if (TextUtils.isEmpty(zoneId)) {
                            mNormalRewardedVideo = AppLovinIncentivizedInterstitial.create(mContext);
                        } else {
                            mNormalRewardedVideo = AppLovinIncentivizedInterstitial.create(zoneId, AppLovinSdk.getInstance(mContext));
                        }
                    }

                    mNormalRewardedVideo.preload(new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            getAdListener().onAdLoaded();
                        }

                        @Override
                        public void failedToReceiveAd(int errorCode) {
                            AdError adError = AppLovinHelper.getAdError(errorCode);
                            getAdListener().onAdFailedToLoad(adError);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns {@code true} if ad is loaded and ready to display.
     *
     * @return {@code true} if ad is loaded and ready to display.
     */
    @Override
    protected boolean isReady() {
        // For header-bidding line items, readiness is left to the superclass; only the non-bid
        // path asks the preloaded interstitial.
        if (mLineItem.isHeaderBidding()) {
            return super.isReady();
        }
        return mNormalRewardedVideo.isAdReadyToDisplay();
    }

    /**
     * Show AppLovin Rewarded Video.
     */
    @Override
    protected void show() {
        AppLovinAdRewardListener appLovinAdRewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                LogUtil.d(TAG, "userRewardVerified");
                // The reward is rebuilt from the "currency" and "amount" entries; the amount is
                // parsed as a float and truncated, so "10.0" becomes 10 and "2.7" becomes 2.
                String currency = map.get("currency");
                String amount = map.get("amount");
                RewardedVideoAd.RewardItem rewardItem = new RewardedVideoAd.RewardItem(currency, Float.valueOf(amount).intValue());
                getAdListener().onRewarded(rewardItem);
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                LogUtil.d(TAG, "userOverQuota");
                // Over quota, rejection and a failed validation request are each reported the same
                // way, as onRewardFailed.
                getAdListener().onRewardFailed();
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                LogUtil.d(TAG, "userRewardRejected");
                getAdListener().onRewardFailed();
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                LogUtil.d(TAG, "validationRequestFailed");
                getAdListener().onRewardFailed();
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                // Declining to watch is only logged; no listener event follows from it.
                LogUtil.d(TAG, "userDeclinedToViewAd");
            }
        };

        AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "videoPlaybackBegan");
                getAdListener().onVideoStarted();
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                LogUtil.d(TAG, "videoPlaybackEnded, percentViewed: " + percentViewed + ", fullyWatched: " + fullyWatched);
                // Completion is reported whenever playback ends, whatever percentViewed or
                // fullyWatched say.
                getAdListener().onVideoCompleted();
            }
        };

        AppLovinAdDisplayListener appLovinAdDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "adDisplayed");
                getAdListener().onAdShown();
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "adHidden");
                getAdListener().onAdClosed();
            }
        };

        AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                getAdListener().onAdClicked();
            }
        };

        // A non-null preloaded interstitial means the non-bid path ran; otherwise the ad loaded
        // from the bid token is played.
        if (mNormalRewardedVideo != null) {
            mNormalRewardedVideo.show(
                    mContext,
                    appLovinAdRewardListener,
                    appLovinAdVideoPlaybackListener,
                    appLovinAdDisplayListener,
                    appLovinAdClickListener);
        } else {
            // A fresh default interstitial is created only to play the bid ad that was already
            // loaded.
            AppLovinIncentivizedInterstitial.create(mContext)
                    .show(mBidRewardedVideoAd,
                            mContext,
                            appLovinAdRewardListener,
                            appLovinAdVideoPlaybackListener,
                            appLovinAdDisplayListener,
                            appLovinAdClickListener);
            // The win is reported right after the show call returns, not from the display
            // callback.
            AppLovinBidHelper.notifyWin(mBidResponse);
        }

    }

    @Override
    protected void destroy() {

    }
}
