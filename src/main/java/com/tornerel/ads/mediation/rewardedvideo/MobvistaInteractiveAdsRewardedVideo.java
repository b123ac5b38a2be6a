/*
 * Drives a Mintegral interactive ad through MTGInteractiveHandler as one mode of the Mintegral
 * rewarded video, reporting to the listener its parent passes in. Loading has two stages: the
 * first success is only logged, and loaded is reported once the material has loaded. A failed show
 * is reported as closed, so the caller always sees the show end.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.mintegral.msdk.interactiveads.out.InteractiveAdsListener;
import com.mintegral.msdk.interactiveads.out.MTGInteractiveHandler;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.mediation.helper.MintegralHelper;

import java.util.HashMap;

public class MobvistaInteractiveAdsRewardedVideo extends BaseRewardedVideo {

    private MTGInteractiveHandler mVideoHandler;

    public MobvistaInteractiveAdsRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener
            adListener) {
        super(context, lineItem, adListener);
        TAG = "MintegralInteractiveAdsRewardedVideo";

        // The SDK is initialised from the same server extras before the handler is built.
        MintegralHelper.init(context, lineItem.getServerExtras());

        HashMap<String, Object> map = new HashMap<>();
        // The handler takes its unit id from this map under the "unit_id" key.
        map.put("unit_id",
                MintegralHelper.getAdUnitId(lineItem.getServerExtras()));
        mVideoHandler = new MTGInteractiveHandler(context, map);
        mVideoHandler.setInteractiveAdsListener(new InteractiveAdsListener() {
            @Override
            public void onInteractivelLoadSuccess(int resType) {
                // This is the first load stage only. The ad is not reported loaded until
                // onInterActiveMaterialLoadSuccess.
                LogUtil.d(TAG, "onInteractivelLoadSuccess, resType: " + resType + ", waitMaterialLoad");
            }

            @Override
            public void onInterActiveMaterialLoadSuccess() {
                LogUtil.d(TAG, "onInterActiveMaterialLoadSuccess");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onInteractiveLoadFail(String message) {
                LogUtil.d(TAG, "onInteractiveLoadFail: " + message);
                // The SDK's message is appended to an INTERNAL_ERROR so the cause stays visible to
                // the caller.
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(message));
            }

            @Override
            public void onInteractiveShowSuccess() {
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onInteractiveShowFail(String s) {
                getAdListener().onAdClosed();
            }

            @Override
            public void onInteractiveClosed() {
                getAdListener().onAdClosed();
            }

            @Override
            public void onInteractiveAdClick() {
                getAdListener().onAdClicked();
            }

            // Only a play to its end (the flag true) counts: its completion is followed by a
            // reward with no item.
            @Override
            public void onInteractivePlayingComplete(boolean isComplete) {
                if (isComplete) {
                    getAdListener().onVideoCompleted();
                    getAdListener().onRewarded(null);
                }
            }
        });
    }

    @Override
    public void loadAd() {
        mVideoHandler.load();
    }

    @Override
    public void show(Context context) {
        mVideoHandler.show();
    }

    @Override
    public void destroy() {

    }
}
