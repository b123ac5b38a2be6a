/*
 * Shared base for Google rewarded ads, visible only inside this package. The constructor starts
 * the SDK, creates a RewardedAd for the ad unit in the server extras, and builds a load callback
 * and a display callback that translate Google events into ad-listener calls. The ad and the load
 * callback are package-visible so that subclasses can make the load request, which this class does
 * not do. Showing needs an Activity, taken from the show argument when one is given, and otherwise
 * from the constructor context when that context is an Activity.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

abstract class BaseGoogleRewardedVideo extends CustomRewardedVideo {

    private Context mContext;

    /**
     * Package-visible so subclasses can load this instance with mLoadCallback; isReady and show
     * use the same object.
     */
    RewardedAd mRewardedAd;
    RewardedAdLoadCallback mLoadCallback;
    private RewardedAdCallback mCallback;

    BaseGoogleRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.mContext = context;
        GoogleAdHelper.init(context);
        mRewardedAd = new RewardedAd(context, GoogleAdHelper.getAdUnitId(lineItem.getServerExtras()));
        mLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                getAdListener().onAdLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                getAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(errorCode));
            }
        };
        mCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
                getAdListener().onAdShown();
                // Opening counts as both shown and video start, since Google gives no separate
                // playback-start event here.
                getAdListener().onVideoStarted();
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to show.
                getAdListener().onAdClosed();
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // User earned reward.
                getAdListener().onVideoCompleted();
                getAdListener().onRewarded(new RewardedVideoAd.RewardItem(rewardItem.getType(), rewardItem.getAmount()));
            }

            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                getAdListener().onAdClosed();
            }
        };
    }

    /**
     * Returns true if ad is loaded and ready to display.
     *
     * @return <tt>true</tt> if ad is loaded and ready to display.
     */
    @Override
    protected boolean isReady() {
        return mRewardedAd.isLoaded();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void show() {
        // When the context is not an Activity, nothing is shown and no callback fires.
        if (mContext instanceof Activity) {
            mRewardedAd.show((Activity) mContext, mCallback);
        }
    }

    @Override
    protected void show(@Nullable Activity activity) {
        if (activity != null) {
            mRewardedAd.show(activity, mCallback);
        } else {
            // A null activity falls back to the context-based show above.
            show();
        }
    }

    @Override
    protected void destroy() {

    }
}
