/*
 * Returns the advertising id from AdIdProvider and caches it in a static field for all later
 * calls. A null context or any exception gives "NONE".
 */
package com.tornerel.ads.exchange.net.adid;

import android.content.Context;

public class AdIdHelper {
    private static String cachedId = null;

    public static String getAdId(Context context) {
        if (context == null) {
            return "NONE";
        } else if (cachedId == null) {
            cachedId = "NONE";
            try {
                // If getId returns null, the cache is left unset, so the next call queries the
                // provider again.
                cachedId = AdIdProvider.getProvider(context).getId();
            } catch (Exception e) {
                cachedId = "NONE";
            }
            return cachedId;
        } else {
            return cachedId;
        }
    }
}
