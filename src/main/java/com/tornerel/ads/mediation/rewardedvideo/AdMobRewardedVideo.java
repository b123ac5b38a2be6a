/*
 * Loads a Google rewarded ad with the request from GoogleAdHelper, reporting through the inherited
 * mLoadCallback.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdMobRewardedVideo extends BaseGoogleRewardedVideo {

    public AdMobRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected void loadAd() {
        mRewardedAd.loadAd(GoogleAdHelper.getAdRequest(), mLoadCallback);
    }
}
