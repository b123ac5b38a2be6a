// Stand-in for Mintegral's interstitial video listener.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String unitId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String message);

    void onAdShow();

    void onAdClose(boolean isCompleteView);

    void onShowFail(String message);

    void onVideoAdClicked(String unitId);

    void onVideoComplete(String unitId);

    void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus);

    void onEndcardShow(String unitId);
}
