// Stand-in for MoPub's rewarded videos: one ad per ad unit, loaded and shown as
// com.tornerel.stub.FullScreenStandIn describes (a load before the SDK is initialized fails); a
// shown video plays to its end and rewards one "reward" before it closes. Every event goes to the
// one listener that is set.
package com.mopub.mobileads;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.tornerel.stub.FullScreenStandIn;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MoPubRewardedVideos {

    private static final Map<String, RewardedVideo> VIDEOS = new HashMap<>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        video(adUnitId).load();
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return video(adUnitId).isReady();
    }

    public static void showRewardedVideo(String adUnitId) {
        video(adUnitId).show();
    }

    private static synchronized RewardedVideo video(String adUnitId) {
        return VIDEOS.computeIfAbsent(adUnitId, RewardedVideo::new);
    }

    private static class RewardedVideo extends FullScreenStandIn<MoPubErrorCode> {

        RewardedVideo(String adUnitId) {
            super(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
        }

        void load() {
            startLoad(MoPub.isSdkInitialized() ? null : MoPubErrorCode.SDK_NOT_INITIALIZED);
        }

        boolean isReady() {
            return ready();
        }

        void show() {
            startShow();
        }

        @Override protected void onLoaded() {
            listener.onRewardedVideoLoadSuccess(id);
        }

        @Override protected void onLoadFailed(MoPubErrorCode error) {
            listener.onRewardedVideoLoadFailure(id, error);
        }

        @Override protected void onShown() {
            listener.onRewardedVideoStarted(id);
            listener.onRewardedVideoCompleted(Collections.singleton(id),
                    new MoPubReward(true, "reward", 1));
        }

        @Override protected void onShowFailed(String message) {
            listener.onRewardedVideoPlaybackError(id, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
        }

        @Override protected void onClosed() {
            listener.onRewardedVideoClosed(id);
        }
    }
}
