/*
 * Chooses which Mintegral rewarded video implementation backs a line item, by the mode read from
 * its server extras. createRewardedVideo gives the child this object's ad listener and, in normal
 * mode, its header bidding listener, so the child's events reach this object's listeners.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.custom.multi.CustomMultiRewardedVideo;
import com.tornerel.ads.mediation.helper.MintegralAdMode;
import com.tornerel.ads.mediation.helper.MintegralHelper;

public class MobvistaRewardedVideo extends CustomMultiRewardedVideo {

    @Override
    protected void setTag() {
        TAG = "MintegralRewardedVideo";
    }

    public MobvistaRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    protected BaseRewardedVideo createRewardedVideo(Context context, ILineItem lineItem) {
        BaseRewardedVideo rewardedVideo = null;
        // A mode other than these two cases leaves the result null, which the @Nullable return
        // allows.
        switch (MintegralHelper.getRewardedVideoMode(lineItem.getServerExtras())) {
            // Normal rewarded video
            case MintegralAdMode.RewardedVideoMode.NORMAL:
                rewardedVideo = new MobvistaNormalRewardedVideo(context, lineItem, getAdListener(),
                        getHeaderBiddingListener());
                break;
            // Interactive ads
            case MintegralAdMode.RewardedVideoMode.INTERACTIVE_ADS:
                rewardedVideo = new MobvistaInteractiveAdsRewardedVideo(context, lineItem, getAdListener());
                break;
        }
        return rewardedVideo;
    }
}
