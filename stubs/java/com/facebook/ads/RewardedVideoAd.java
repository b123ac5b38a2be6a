// Stand-in for Audience Network's rewarded video: the load answers through LoadAdConfig; show plays
// the video on the main looper (impression, completed, the server's reward confirmation) and then
// closes it. A shown ad is used up.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {

    private final String mPlacementId;
    private LoadAdConfig<S2SRewardedVideoAdListener> mConfig;
    private boolean mLoaded;
    private boolean mUsed;

    public RewardedVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public LoadAdConfig.Builder<S2SRewardedVideoAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<S2SRewardedVideoAdListener> config) {
        mConfig = config;
        mLoaded = false;
        mUsed = false;
        config.load(this, mPlacementId, new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
            }
        });
    }

    public boolean isAdInvalidated() {
        return !mLoaded || mUsed;
    }

    public boolean show() {
        if (isAdInvalidated()) {
            return false;
        }
        mUsed = true;
        final S2SRewardedVideoAdListener listener = mConfig.listener();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardServerSuccess();
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        mUsed = true;
    }
}
