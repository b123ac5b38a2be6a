/*
 * AdMob native adapter. loadAd only starts mAdLoader with GoogleAdHelper's ad request; everything
 * else comes from BaseGoogleNative.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

public class AdMobNative extends BaseGoogleNative {

    public AdMobNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    protected void loadAd() {
        mAdLoader.loadAd(GoogleAdHelper.getAdRequest());
    }
}
