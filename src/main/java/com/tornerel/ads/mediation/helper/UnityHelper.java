/*
 * Reads the game and placement ids from a line item's server extras and logs each one. Also starts
 * the Unity Ads SDK and maps its errors onto AdError. init sends the GDPR consent before
 * initialize, so the SDK starts with the current consent state.
 */
package com.tornerel.ads.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.unity3d.ads.UnityAds;

import java.util.Map;

public class UnityHelper {
    private static final String TAG = "UnityHelper";

    private static final String KEY_GAME_ID = "game_id";
    private static final String KEY_PLACEMENT_ID = "placement_id";

    public static String getGameId(Map<String, String> serverExtras) {
        // A missing key returns null, which is logged as "null".
        String gameId = serverExtras.get(KEY_GAME_ID);
        LogUtil.d(TAG, KEY_GAME_ID + ": " + gameId);
        return gameId;
    }

    public static String getPlacementId(Map<String, String> serverExtras) {
        String placementId = serverExtras.get(KEY_PLACEMENT_ID);
        LogUtil.d(TAG, KEY_PLACEMENT_ID + ": " + placementId);
        return placementId;
    }

    /**
     * Initializes the SDK once, with the first non-empty game id.
     */
    public static synchronized void init(Activity activity, String gameId) {
        // synchronized makes the initialized check and initialize one step for callers of this
        // method. Once the SDK is initialized, later calls with any game id do nothing.
        if (!UnityAds.isInitialized() && !TextUtils.isEmpty(gameId)) {
            setGdprConsent(activity);
            UnityAds.initialize(activity, gameId);
            LogUtil.d(TAG, "init: " + gameId);
        }
    }

    public static void setGdprConsent(Context context) {
        // The consent value comes from TorneRelAds' default instance. The context argument is not
        // read.
        UnityAds.setGdprConsent(TorneRelAds.getDefault().isGdprConsent());
    }

    public static AdError getAdError(UnityAds.UnityAdsError unityAdsError) {
        AdError error;
        // Only INVALID_ARGUMENT maps to an invalid request. Every other value, including null,
        // becomes an internal error. The error's name is appended, for example "INVALID_ARGUMENT",
        // or "null" for null.
        if (unityAdsError == UnityAds.UnityAdsError.INVALID_ARGUMENT) {
            error = AdError.INVALID_REQUEST();
        } else {
            error = AdError.INTERNAL_ERROR();
        }
        return error.appendError(String.valueOf(unityAdsError));
    }
}
