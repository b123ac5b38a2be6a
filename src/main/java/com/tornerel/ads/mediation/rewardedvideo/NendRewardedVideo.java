/*
 * Adapts a Nend rewarded video to the CustomRewardedVideo contract. The constructor initialises
 * the helper, builds one NendAdRewardedVideo from the spot id and API key in the line item's
 * server extras, and attaches a listener that passes most Nend events on to getAdListener().
 * loadAd, isReady, show and destroy all act on that same Nend object, so it exists for the whole
 * life of the instance and destroy releases it.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.NendHelper;

import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdVideo;

/**
 *  Nend RewardedVideo
 */
public class NendRewardedVideo extends CustomRewardedVideo {
    /**
     * Kept for the no-argument show(), which can only display the ad when this context is an
     * Activity.
     */
    private Context mContext;
    private NendAdRewardedVideo mRewardedVideo;

    public NendRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // The helper is initialised before the Nend ad object is built.
        NendHelper.init();
        mContext = context;
        mRewardedVideo = new NendAdRewardedVideo(mContext,
                NendHelper.getSpotId(lineItem.getServerExtras()),
                NendHelper.getApiKey(lineItem.getServerExtras()));
        mRewardedVideo.setAdListener(new NendAdRewardedListener() {
            @Override
            public void onLoaded(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onAdLoaded();
            }

            @Override
            public void onFailedToLoad(@NonNull NendAdVideo nendAdVideo, int errorCode) {
                // The numeric Nend error code is turned into the mediation's AdError by the
                // helper.
                getAdListener().onAdFailedToLoad(NendHelper.getAdError(errorCode));
            }

            @Override
            public void onFailedToPlay(@NonNull NendAdVideo nendAdVideo) {
                // A playback failure is logged and then reported as a close, so the caller still
                // sees the show end even though no separate error event exists for it.
                LogUtil.e(TAG, "onFailedToPlay");
                getAdListener().onAdClosed();
            }

            @Override
            public void onShown(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onAdShown();
            }

            @Override
            public void onAdClicked(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onAdClicked();
            }

            @Override
            public void onInformationClicked(@NonNull NendAdVideo nendAdVideo) {
                // Information clicks are only logged and never reach the caller's listener.
                LogUtil.d(TAG, "onInformationClicked");
            }

            @Override
            public void onClosed(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onAdClosed();
            }

            @Override
            public void onStarted(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onVideoStarted();
            }

            @Override
            public void onCompleted(@NonNull NendAdVideo nendAdVideo) {
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onRewarded(@NonNull NendAdVideo nendAdVideo, @NonNull NendAdRewardItem nendAdRewardItem) {
                // The Nend reward's currency name and amount are copied into a RewardItem for the
                // caller.
                getAdListener().onRewarded(new RewardedVideoAd.RewardItem(
                        nendAdRewardItem.getCurrencyName(), nendAdRewardItem.getCurrencyAmount()));
            }

            @Override
            public void onStopped(@NonNull NendAdVideo nendAdVideo) {
                // A stopped video is only logged; no close or completion is reported for it here.
                LogUtil.d(TAG, "onStopped");
            }
        });
    }

    @Override
    protected void loadAd() {
        mRewardedVideo.loadAd();
    }

    @Override
    protected boolean isReady() {
        return mRewardedVideo.isLoaded();
    }

    @Override
    protected void show() {
        // With no activity given, the constructor context is used; if it is not an Activity,
        // nothing is shown, only an error is logged, and no listener callback follows.
        if (mContext instanceof Activity) {
            mRewardedVideo.showAd((Activity) mContext);
        } else {
            LogUtil.e(TAG, "Show Must Use Activity");
        }
    }

    @Override
    protected void show(@Nullable Activity activity) {
        // A null activity falls back to the constructor context, so the show(), Activity check
        // applies in that case.
        if (activity == null) {
            show();
        } else {
            mRewardedVideo.showAd(activity);
        }
    }

    @Override
    protected void destroy() {
        // Releases the Nend ad object that was built in the constructor.
        mRewardedVideo.releaseAd();
    }
}
