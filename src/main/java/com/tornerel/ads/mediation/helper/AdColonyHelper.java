/*
 * Configures the AdColony SDK from server extras, taking the app id from "app_id" and a JSON array
 * of zone ids from "zone_ids". init parses the zones and compares them with the zones of the last
 * configure call, which are kept in static state shared by every caller. It calls
 * AdColony.configure only when the zones differ and there is both an app id and at least one zone.
 * init is synchronized, so comparisons and updates to that state do not interleave. hasInit
 * reports whether any configure call has been made.
 */
package com.tornerel.ads.mediation.helper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AdColonyHelper {
    private static final String TAG = "AdColonyHelper";
    private static final String KEY_APPID = "app_id";
    private static final String KEY_ZONEIDS = "zone_ids";
    private static final String KEY_ZONEID = "zone_id";

    /**
     * Set only after a configure call, so an init that returns early or lacks an app id or zones
     * leaves it false.
     */
    private static boolean mHasInit = false;
    /**
     * Zones passed to the last configure call, in the sorted order shouldReconfigure leaves them
     * in; null until then.
     */
    private static String[] mPreviousZoneIds;

    private static String getAppId(Map<String, String> serverExtras) {
        String appID = serverExtras.get(KEY_APPID);
        LogUtil.d(TAG, KEY_APPID + ": " + appID);
        return appID;
    }

    /**
     * Parses the "zone_ids" JSON array text, e.g. ["z1","z2"] gives {"z1","z2"}. Returns null when
     * there is no such entry or the text is not a JSON array, and non-string elements come back as
     * text.
     */
    private static String[] getZoneIdArray(Map<String, String> serverExtras) {
        String unitIdsString = serverExtras.get(KEY_ZONEIDS);
        String[] unitIdsArray = null;
        if (unitIdsString == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(unitIdsString);
            unitIdsArray = new String[jsonArray.length()];
            LogUtil.d(TAG, KEY_ZONEIDS + ": ");
            for (int i = 0; i < unitIdsArray.length; i++) {
                unitIdsArray[i] = jsonArray.optString(i);
                LogUtil.d(TAG, unitIdsArray[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return unitIdsArray;
    }

    public static String getZoneId(Map<String, String> serverExtras) {
        String zoneId = serverExtras.get(KEY_ZONEID);
        LogUtil.d(TAG, KEY_ZONEID + ": " + zoneId);
        return zoneId;
    }

    /**
     * Null is checked first: with no previous zones the answer is true, and a null current list
     * with known previous zones gives false. Equal-length lists are compared after sorting, so
     * ["b","a"] against ["a","b"] gives false. The sort happens in place and reorders the caller's
     * arrays.
     */
    private static boolean shouldReconfigure(String[] previousZones, String[] currentZones) {
        boolean shouldReconfigure = true;
        if (previousZones == null) {
            shouldReconfigure = true;
        } else if (currentZones == null) {
            shouldReconfigure = false;
        } else if (previousZones.length != currentZones.length) {
            shouldReconfigure = true;
        } else {
            Arrays.sort(previousZones);
            Arrays.sort(currentZones);
            if (Arrays.equals(previousZones, currentZones)) {
                shouldReconfigure = false;
            } else {
                shouldReconfigure = true;
            }
        }
        return shouldReconfigure;
    }

    /**
     * Configures AdColony with the app id and zone ids from the server extras,
     * unless the zone ids are the same as in the last configuration.
     */
    public synchronized static void init(Context context, Map<String, String> serverExtras) {
        String[] zoneIdArray = getZoneIdArray(serverExtras);
        if (!shouldReconfigure(mPreviousZoneIds, zoneIdArray)) {
            LogUtil.d(TAG, "Not Should Reconfigure");
            return;
        }
        LogUtil.d(TAG, "Should Reconfigure");
        String appId = getAppId(serverExtras);
        // Both checks must pass before configure is called; when either fails, the stored zones
        // and the init flag stay unchanged, so the next call compares against the older zones
        // again.
        if (!TextUtils.isEmpty(appId)) {
            if (zoneIdArray != null && zoneIdArray.length > 0) {
                boolean gdprConsent = TorneRelAds.getDefault().isGdprConsent();
                String gdprConsentString = gdprConsent ? "1" : "0";
                AdColonyAppOptions appOptions = new
                        AdColonyAppOptions().setGDPRConsentString(gdprConsentString).setGDPRRequired(true);
                AdColony.configure((Application) context.getApplicationContext(), appOptions, appId,
                        zoneIdArray);
                mPreviousZoneIds = zoneIdArray;
                mHasInit = true;
            }
        }
    }

    public static boolean hasInit() {
        return mHasInit;
    }
}
