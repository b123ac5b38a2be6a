/*
 * AdMob feed-list adapter. Its loadAd runs the base class's loadAd first, then starts mAdLoader
 * with the request from GoogleAdHelper.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdMobFeedList extends BaseGoogleFeedList {

    public AdMobFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected void loadAd() {
        super.loadAd();
        mAdLoader.loadAd(GoogleAdHelper.getAdRequest());
    }
}
