/*
 * Picks one of three i-mobile BaseNative implementations from the native mode stored in the line
 * item's server extras. Each child is built with this wrapper's listener, so its events surface as
 * this ad's events.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.core.custom.multi.CustomMultiNative;
import com.tornerel.ads.mediation.helper.ImobileAdMode;
import com.tornerel.ads.mediation.helper.ImobileHelper;

public class ImobileNative extends CustomMultiNative {

    public ImobileNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    protected BaseNative createNative(Context context, ILineItem lineItem) {
        // Remains null for any mode the switch does not match, which the @Nullable return allows.
        BaseNative nativeAds = null;
        // The mode is an int read by ImobileHelper; the case labels are constants from
        // ImobileAdMode.NativeMode.
        int nativeMode = ImobileHelper.getNativeMode(lineItem.getServerExtras());
        // 0: custom, 1: inline, 2: icon ads
        switch (nativeMode) {
            case ImobileAdMode.NativeMode.NORMAL:
                nativeAds = new ImobileCustomNative(context, lineItem, getAdListener());
                break;
            case ImobileAdMode.NativeMode.INLINE_FULLSCREEN:
                nativeAds = new ImobileInlineNative(context, lineItem, getAdListener());
                break;
            case ImobileAdMode.NativeMode.ICON_ADS:
                nativeAds = new ImobileIconAdsNative(context, lineItem, getAdListener());
                break;
        }
        return nativeAds;
    }
}
