/*
 * Rewarded-video mode for a CustomMultiRewardedVideo: subclasses load and show the video and send
 * video, reward and ad events through the RewardedVideoAdListener. The three-argument constructor,
 * with no bidding listener, suits modes that do not bid.
 */
package com.tornerel.ads.core.custom.base;

import android.content.Context;

import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

public abstract class BaseRewardedVideo extends BaseAdDelegate<RewardedVideoAdListener> {

    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener) {
        this(context, lineItem, adListener, null);
    }

    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener,
                             HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
    }

    /**
     * The context is the Activity to show in when one is known.
     */
    public abstract void show(Context context);
}
