/*
 * Chooses between two implementations for a line item. createNative reads the native mode from the
 * server extras and returns either a NendNormalNative or a NendVideoNative, and hands each one
 * this wrapper's ad listener so that their events reach the framework through it.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.core.custom.multi.CustomMultiNative;
import com.tornerel.ads.mediation.helper.NendAdMode;
import com.tornerel.ads.mediation.helper.NendHelper;

public class NendNative extends CustomMultiNative {

    public NendNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Nullable
    @Override
    protected BaseNative createNative(Context context, ILineItem lineItem) {
        // Any mode other than NORMAL or VIDEO falls through the switch and returns null, as the
        // @Nullable annotation allows.
        switch (NendHelper.getNativeMode(lineItem.getServerExtras())) {
            case NendAdMode.NativeMode.NORMAL: return new NendNormalNative(context, lineItem, getAdListener());
            case NendAdMode.NativeMode.VIDEO: return new NendVideoNative(context, lineItem, getAdListener());
        }
        return null;
    }

}
