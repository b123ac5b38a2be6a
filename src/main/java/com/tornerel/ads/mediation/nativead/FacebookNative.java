/*
 * Chooses which Facebook native implementation serves a line item, based on the native mode in its
 * server extras, and hands it this wrapper's ad and header-bidding listeners.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.core.custom.multi.CustomMultiNative;
import com.tornerel.ads.mediation.helper.FacebookHelper;

public class FacebookNative extends CustomMultiNative {

    public FacebookNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    protected BaseNative createNative(Context context, ILineItem lineItem) {
        // Any mode other than 0 or 1 matches no case and leaves null, which the @Nullable return
        // allows.
        BaseNative baseNative = null;
        // native mode: 0 = normal native, 1 = native banner
        switch (FacebookHelper.getNativeMode(lineItem.getServerExtras())) {
            case 0:
                baseNative = new FacebookNormalNative(context, lineItem, getAdListener(), getHeaderBiddingListener());
                break;
            case 1:
                baseNative = new FacebookBannerNative(context, lineItem, getAdListener(), getHeaderBiddingListener());
                break;
        }
        return baseNative;
    }
}
