/*
 * Wraps one MoPub rewarded video ad unit. The constructor registers a listener through MoPubHelper
 * and starts SDK and rewarded-video initialisation. loadAd waits for SDK initialisation when
 * needed, and show plays the unit. Each callback is matched on the ad unit id and gated by
 * mIsLoading for load results or mIsShowing for show events, so stray or repeated events are
 * ignored. The host activity's lifecycle is forwarded to MoPub, and destroy unregisters the
 * listener so no later callback reaches this object.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.MoPubHelper;

import java.util.Set;

public class MoPubRewardedVideo extends CustomRewardedVideo {

    private String mAdUnitId;
    /**
     * Kept so destroy can unregister the same listener object it registered.
     */
    private MoPubRewardedVideoListener mListener;

    /**
     * True only from a load request until its first success or failure. Results arriving outside
     * that window are dropped.
     */
    private boolean mIsLoading;
    /**
     * Set by show() and cleared on close or a playback error. Show-phase callbacks are dropped
     * while it is false.
     */
    private boolean mIsShowing;

    public MoPubRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);

        this.mAdUnitId = MoPubHelper.getAdUnitId(lineItem.getServerExtras());
        mListener = new MoPubRewardedVideoListener() {

            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                if (!isSameAdUnitId(adUnitId) || !mIsLoading) {
                    return;
                }
                mIsLoading = false;
                getAdListener().onAdLoaded();
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                if (!isSameAdUnitId(adUnitId) || !mIsLoading) {
                    return;
                }
                mIsLoading = false;
                getAdListener().onAdFailedToLoad(MoPubHelper.getAdError(errorCode));
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                if (!isSameAdUnitId(adUnitId) || !mIsShowing) {
                    return;
                }
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                if (!isSameAdUnitId(adUnitId) || !mIsShowing) {
                    return;
                }
                LogUtil.d(TAG, "onRewardedVideoPlaybackError: " + errorCode.toString());
                // A failed playback ends the show as closed, so the caller still sees it end.
                mIsShowing = false;
                getAdListener().onAdClosed();
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                if (!isSameAdUnitId(adUnitId) || !mIsShowing) {
                    return;
                }
                getAdListener().onAdClicked();
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                if (!isSameAdUnitId(adUnitId) || !mIsShowing) {
                    return;
                }
                mIsShowing = false;
                getAdListener().onAdClosed();
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                // The completion callback names a set of ad units rather than one, so membership
                // is checked. An unsuccessful reward drops the event entirely: neither completion
                // nor reward is reported.
                if (!adUnitIds.contains(mAdUnitId) || !mIsShowing || !reward.isSuccessful()) {
                    return;
                }

                RewardedVideoAd.RewardItem rewardItem = new RewardedVideoAd.RewardItem(reward.getLabel(),
                        reward.getAmount());

                getAdListener().onVideoCompleted();
                getAdListener().onRewarded(rewardItem);
            }
        };

        MoPubHelper.registerRewardedVideoListener(mListener);


        MoPubHelper.init(context, lineItem.getServerExtras());
        // Rewarded-video initialisation is started here. If it has not taken effect, loadAdImpl
        // fails with INVALID_REQUEST instead of loading.
        MoPubHelper.initRewardedVideo(context, mAdUnitId);
    }

    private boolean isSameAdUnitId(String adUnitId) {
        // A null or empty id from a callback never matches, even if mAdUnitId is itself empty.
        return !TextUtils.isEmpty(adUnitId) && adUnitId.equals(mAdUnitId);
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // A new listener object is built on each call, and each Activity event is passed straight
        // to the matching MoPub method.
        return new SimpleLifecycleListener() {

            @Override
            public void onCreate(@NonNull Activity activity) {
                MoPub.onCreate(activity);
            }

            @Override
            public void onStart(@NonNull Activity activity) {
                MoPub.onStart(activity);
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                MoPub.onResume(activity);
            }

            @Override
            public void onPause(@NonNull Activity activity) {
                MoPub.onPause(activity);
            }

            @Override
            public void onStop(@NonNull Activity activity) {
                MoPub.onStop(activity);
            }

            @Override
            public void onDestroy(@NonNull Activity activity) {
                MoPub.onDestroy(activity);
            }

            @Override
            public void onRestart(@NonNull Activity activity) {
                MoPub.onRestart(activity);
            }

            @Override
            public void onBackPressed(@NonNull Activity activity) {
                MoPub.onBackPressed(activity);
            }
        };
    }

    @Override
    protected void destroy() {
        MoPubHelper.unRegisterRewardedVideoListener(mListener);
        mListener = null;
    }

    @Override
    protected void loadAd() {
        MoPubHelper.updateConsent();
        // If the SDK is not yet initialised, the load is deferred to the init listener, so the
        // result may arrive well after this method returns.
        if (MoPub.isSdkInitialized()) {
            loadAdImpl();
        } else {
            LogUtil.d(TAG, "Wait MoPub Init");
            MoPubHelper.registerInitListener(new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    loadAdImpl();
                }
            });
        }
    }

    private void loadAdImpl() {
        if (MoPubHelper.hasRewardedVideoInited()) {
            // An ad already cached for the unit is reported loaded at once, without setting
            // mIsLoading or making a new request.
            if (isReady()) {
                getAdListener().onAdLoaded();
            } else {
                // The flag is set before the request so that a callback fired during
                // loadRewardedVideo still passes the gate.
                mIsLoading = true;
                MoPubRewardedVideos.loadRewardedVideo(mAdUnitId);
            }
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("RewardedVideo Has Not Inited With Activity"));
        }
    }

    @Override
    protected boolean isReady() {
        return MoPubRewardedVideos.hasRewardedVideo(mAdUnitId);
    }

    @Override
    protected void show() {
        // The flag is set before the show call so that callbacks fired during it are not dropped.
        mIsShowing = true;
        MoPubRewardedVideos.showRewardedVideo(mAdUnitId);
    }
}
