/*
 * Reads Nend settings from an adapter's extras map, sets the Nend SDK's log level from TorneRel's
 * debug flag, and converts Nend's integer error codes to AdError. All methods are static and share
 * no mutable state.
 */
package com.tornerel.ads.mediation.helper;

import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

import net.nend.android.NendAdLogger;

public class NendHelper {
    private static final String TAG = "NendHelper";

    /**
     * Error codes recognized by getAdError; any other integer falls to its default branch.
     */
    private static final int ERROR_CODE_INTERNAL = 600;
    private static final int ERROR_CODE_DOWNLOAD = 601;
    private static final int ERROR_CODE_FULLSCREEN_BACK = 602;
    private static final int ERROR_CODE_NO_NETWORK = 603;
    private static final int ERROR_CODE_INVALID_REQUEST = 400;
    private static final int ERROR_CODE_NO_AD = 204;

    private static final String KEY_SPOT_ID = "spot_id";
    private static final String KEY_API = "api_key";
    private static final String KEY_INTERSTITIAL_MODE = "interstitial_mode";
    private static final String KEY_NATIVE_MODE = "native_mode";

    /**
     * Parses spot_id as a decimal int. A missing, blank or non-numeric value throws
     * NumberFormatException. Unlike the mode getters this does not trim, so " 123" also throws.
     */
    public static int getSpotId(Map<String, String> extras) {
        String spotId = extras.get(KEY_SPOT_ID);
        LogUtil.d(TAG, KEY_SPOT_ID + ": " + spotId);
        return Integer.valueOf(spotId);
    }

    /**
     * Returns null when api_key is absent; nothing is validated here.
     */
    public static String getApiKey(Map<String, String> extras) {
        String apiKey = extras.get(KEY_API);
        LogUtil.d(TAG, KEY_API + ": " + apiKey);
        return apiKey;
    }

    /**
     * A missing, empty or all-space value yields NORMAL; otherwise the trimmed text is parsed, so
     * " 2 " gives 2, FULLSCREEN. Non-numeric text throws NumberFormatException, and numbers
     * outside the NendAdMode constants are returned unchecked.
     */
    public static int getInterstitialMode(Map<String, String> extras) {
        String interstitialModeStr = extras.get(KEY_INTERSTITIAL_MODE);
        int mode = NendAdMode.InterstitialMode.NORMAL;
        if (interstitialModeStr != null && !TextUtils.isEmpty(interstitialModeStr.trim())) {
            mode = Integer.parseInt(interstitialModeStr.trim());
        }
        LogUtil.d(TAG, KEY_INTERSTITIAL_MODE + ": " + mode);
        return mode;
    }

    /**
     * Parses the same way as getInterstitialMode, with NativeMode.NORMAL as the default, so "1"
     * gives VIDEO.
     */
    public static int getNativeMode(Map<String, String> extras) {
        String nativeModeStr = extras.get(KEY_NATIVE_MODE);
        int mode = NendAdMode.NativeMode.NORMAL;
        if (nativeModeStr != null && !TextUtils.isEmpty(nativeModeStr.trim())) {
            mode = Integer.parseInt(nativeModeStr.trim());
        }
        LogUtil.d(TAG, KEY_NATIVE_MODE + ": " + mode);
        return mode;
    }

    ///////////////////////////// SDK Initialize /////////////////////////////
    public static void init() {
        // Sets Nend's global log level on every call: DEBUG when TorneRel has debug mode on for
        // Nend, otherwise OFF. A later call can therefore turn logging off again.
        boolean isDebugMode = isDebugMode();
        NendAdLogger.LogLevel level = isDebugMode ? NendAdLogger.LogLevel.DEBUG : NendAdLogger.LogLevel.OFF;
        NendAdLogger.setLogLevel(level);
    }

    private static boolean isDebugMode() {
        boolean networkDebugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.NEND);
        LogUtil.d(TAG, "isDebugMode: " + networkDebugMode);
        return networkDebugMode;
    }

    /**
     * Each known code maps to a category plus a text label: 204 becomes NO_FILL, 400 becomes
     * INVALID_REQUEST, 603 becomes NETWORK_ERROR, and 600 to 602 become INTERNAL_ERROR. An unknown
     * code such as 500 also becomes INTERNAL_ERROR, with the number itself appended as detail.
     */
    public static AdError getAdError(int errorCode) {
        AdError torneRelErrorCode;
        switch (errorCode) {
            case ERROR_CODE_NO_AD:
                torneRelErrorCode = AdError.NO_FILL().appendError("ERROR_CODE_NO_AD");
                break;
            case ERROR_CODE_INVALID_REQUEST:
                torneRelErrorCode = AdError.INVALID_REQUEST().appendError("ERROR_CODE_INVALID_REQUEST");
                break;
            case ERROR_CODE_INTERNAL:
                torneRelErrorCode = AdError.INTERNAL_ERROR().appendError("ERROE_CODE_INTERNAL");
                break;
            case ERROR_CODE_DOWNLOAD:
                torneRelErrorCode = AdError.INTERNAL_ERROR().appendError("ERROR_CODE_DOWNLOAD");
                break;
            case ERROR_CODE_FULLSCREEN_BACK:
                torneRelErrorCode = AdError.INTERNAL_ERROR().appendError("ERROR_CODE_FULLSCREEN_BACK");
                break;
            case ERROR_CODE_NO_NETWORK:
                torneRelErrorCode = AdError.NETWORK_ERROR().appendError("EROR_CODE_NO_NETWORK");
                break;
            default:
                torneRelErrorCode = AdError.INTERNAL_ERROR().appendError(errorCode);
                break;
        }
        return torneRelErrorCode;
    }

}
