/*
 * Selects a Nend interstitial implementation from the interstitial mode in the line item's server
 * extras. NORMAL, VIDEO and FULLSCREEN map to the normal, video and full board classes. Any other
 * mode leaves the result null.
 */
package com.tornerel.ads.mediation.interstitial;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.custom.multi.CustomMultiInterstitial;
import com.tornerel.ads.mediation.helper.NendAdMode;
import com.tornerel.ads.mediation.helper.NendHelper;

public class NendInterstitial extends CustomMultiInterstitial {

    public NendInterstitial(Context context, ILineItem iLineItem) {
        super(context, iLineItem);
    }

    @Nullable
    @Override
    protected BaseInterstitial createInterstitial(Context context, ILineItem iLineItem) {
        BaseInterstitial interstitial = null;
        // Every branch passes this object's getAdListener(), so the chosen ad reports through it.
        // No header-bidding listener is passed to any of them.
        switch (NendHelper.getInterstitialMode(iLineItem.getServerExtras())) {
            case NendAdMode.InterstitialMode.NORMAL:
                interstitial = new NendNormalInterstitial(context, iLineItem, getAdListener());
                break;
            case NendAdMode.InterstitialMode.VIDEO:
                interstitial = new NendVideoInterstitial(context, iLineItem, getAdListener());
                break;
            case NendAdMode.InterstitialMode.FULLSCREEN:
                interstitial = new NendFullBoardInterstitial(context, iLineItem, getAdListener());
                break;
        }
        return interstitial;
    }
}
