// Stand-in for Audience Network's rewarded video listener with the server-side reward callbacks.
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends AdListener {
    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();

    void onRewardServerSuccess();

    void onRewardServerFailed();
}
