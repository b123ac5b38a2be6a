/*
 * Selects a Mintegral interstitial implementation from the interstitial mode in the line item's
 * server extras. NORMAL gets a plain interstitial and VIDEO gets a video one, which also receives
 * the header-bidding listener. setTag replaces the log tag.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.custom.multi.CustomMultiInterstitial;
import com.tornerel.ads.mediation.helper.MintegralAdMode;
import com.tornerel.ads.mediation.helper.MintegralHelper;

public class MobvistaInterstitial extends CustomMultiInterstitial {

    @Override
    protected void setTag() {
        TAG = "MintegralInterstitial";
    }

    public MobvistaInterstitial(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
    }

    @Nullable
    @Override
    protected BaseInterstitial createInterstitial(Context context, ILineItem iLineItem) {
        BaseInterstitial interstitial = null;
        // A mode matching neither case leaves interstitial null, and that null is what gets
        // returned.
        switch (MintegralHelper.getInterstitialMode(iLineItem.getServerExtras())) {
            case MintegralAdMode.InterstitialMode.NORMAL:
                interstitial = new MobvistaNormalInterstitial(context, iLineItem, getAdListener());
                break;
            case MintegralAdMode.InterstitialMode.VIDEO:
                interstitial = new MobvistaVideoInterstitial(context, iLineItem, getAdListener(), getHeaderBiddingListener());
                break;
        }
        return interstitial;
    }
}
