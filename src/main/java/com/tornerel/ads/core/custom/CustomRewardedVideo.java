package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adapter.RewardedVideoAdapter;

/**
 * Base of the network rewarded videos: they load, show and report the video and its reward
 * through getAdListener().
 */
public abstract class CustomRewardedVideo extends RewardedVideoAdapter {

    public CustomRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }
}
