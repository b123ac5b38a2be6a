package com.tornerel.ads.core.internal.factory;

import android.content.Context;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;

/**
 * Creates the mediation adapter for a line item's network and format by the mediation package's
 * naming: mediation.&lt;format package&gt;.&lt;Network&gt;&lt;Format&gt;, e.g.
 * mediation.banner.AdMobBanner; Mintegral's classes are named Mobvista.
 */
public class AdapterFactory {
    private static final String TAG = "AdapterFactory";
    private static final String MEDIATION = "com.tornerel.ads.mediation.";

    /**
     * Null when no adapter exists for the pair or it cannot be made.
     */
    public static AdAdapter create(Context context, LineItemImpl lineItem) {
        AdType adType = lineItem.getAdType();
        Network network = lineItem.getNetwork();
        String prefix = network == Network.MINTEGRAL ? "Mobvista" : network.getNetworkName();
        String pkg = adType == AdType.Native ? "nativead" : adType.getName().toLowerCase();
        String className = MEDIATION + pkg + "." + prefix + adType.getName();
        try {
            Class<?> clazz = Class.forName(className);
            return (AdAdapter) clazz.getConstructor(Context.class, ILineItem.class)
                    .newInstance(context, lineItem);
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "Can't create " + className + ": " + e);
            return null;
        }
    }
}
