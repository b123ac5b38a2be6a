/*
 * Static helpers for the i-mobile SDK. They read the publisher, media and spot ids and a native
 * mode from a line item's server extras. They register an inline or full-screen spot after
 * applying the network's test-mode flag, and only when all three ids are present. They also map
 * i-mobile failure reasons to AdError values that keep the reason's name.
 */
package com.tornerel.ads.mediation.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;

public class ImobileHelper {
    private static final String TAG = "ImobileHelper";

    private static final String KEY_PUBLISH_ID = "publish_id";
    private static final String KEY_MEDIA_ID = "media_id";
    private static final String KEY_SPOT_ID = "spot_id";
    private static final String KEY_NATIVE_MODE = "native_mode";

    public static String getPublishId(Map<String, String> serverExtrasMap) {
        String publishId = serverExtrasMap.get(KEY_PUBLISH_ID);
        LogUtil.d(TAG, KEY_PUBLISH_ID + ": " + publishId);
        return publishId;
    }

    public static String getMediaId(Map<String, String> serverExtrasMap) {
        String mediaId = serverExtrasMap.get(KEY_MEDIA_ID);
        LogUtil.d(TAG, KEY_MEDIA_ID + ": " + mediaId);
        return mediaId;
    }

    public static String getSpotId(Map<String, String> serverExtrasMap) {
        String spotId = serverExtrasMap.get(KEY_SPOT_ID);
        LogUtil.d(TAG, KEY_SPOT_ID + ": " + spotId);
        return spotId;
    }

    /**
     * Defaults to NORMAL (0) when the entry is missing or blank; trimmed digits are parsed, so " 2
     * " yields ICON_ADS, while non-numeric text throws NumberFormatException.
     */
    public static int getNativeMode(Map<String, String> serverExtrasMap) {
        String nativeModeStr = serverExtrasMap.get(KEY_NATIVE_MODE);
        int nativeMode = ImobileAdMode.NativeMode.NORMAL;
        if (nativeModeStr != null && !TextUtils.isEmpty(nativeModeStr.trim())) {
            nativeMode = Integer.parseInt(nativeModeStr.trim());
        }
        LogUtil.d(TAG, KEY_NATIVE_MODE + ": " + nativeMode);
        return nativeMode;
    }

    /**
     * Returns true only when all three ids are non-empty and registration returns without
     * throwing. Any Exception or Error from the SDK is printed and becomes false, and missing ids
     * return false without calling the SDK. Test mode is set before the check, so it changes even
     * when registration is skipped.
     */
    public static boolean registerSpotInline(Activity activity, ILineItem lineItem) {
        ImobileSdkAd.setTestMode(isTestMode());
        Map<String, String> serverExtrasMap = lineItem.getServerExtras();
        String publisherId = getPublishId(serverExtrasMap);
        String mediaId = getMediaId(serverExtrasMap);
        String spotId = getSpotId(serverExtrasMap);
        if (!TextUtils.isEmpty(publisherId)
                && !TextUtils.isEmpty(mediaId)
                && !TextUtils.isEmpty(spotId)) {
            try {

                ImobileSdkAd.registerSpotInline(activity, publisherId, mediaId, spotId);
                return true;
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same flow as registerSpotInline, registering the spot for full-screen display.
     */
    public static boolean registerSpotFullScreen(Activity activity, ILineItem lineItem) {
        ImobileSdkAd.setTestMode(isTestMode());
        Map<String, String> serverExtrasMap = lineItem.getServerExtras();
        String publisherId = getPublishId(serverExtrasMap);
        String mediaId = getMediaId(serverExtrasMap);
        String spotId = getSpotId(serverExtrasMap);
        if (!TextUtils.isEmpty(publisherId)
                && !TextUtils.isEmpty(mediaId)
                && !TextUtils.isEmpty(spotId)) {
            try {
                ImobileSdkAd.registerSpotFullScreen(activity, publisherId, mediaId, spotId);
                return true;
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The per-network test switch for i-mobile, applied to the SDK as a whole by both register
     * methods.
     */
    private static boolean isTestMode() {
        boolean testMode = TorneRelAds.getDefault().isNetworkTestMode(Network.IMOBILE);
        LogUtil.d(TAG, "isTestMode: " + testMode);
        return testMode;
    }

    /**
     * Groups reasons into request, internal, network and no-fill errors and appends the reason's
     * name; for example, NETWORK_NOT_READY becomes a network error carrying "NETWORK_NOT_READY".
     * Unlisted reasons become internal errors tagged "unknown". The switch uses the constant
     * looked up by its own name, so a null argument throws NullPointerException.
     */
    public static AdError getImobileError(FailNotificationReason imobileError) {
        AdError error = null;
        switch (FailNotificationReason.valueOf(imobileError.name())) {
            case PARAM:
            case AUTHORITY:
            case PERMISSION:
                error = AdError.INVALID_REQUEST().appendError(imobileError.name());
                break;
            case RESPONSE:
            case AD_NOT_READY:
            case SHOW_TIMEOUT:
                error = AdError.INTERNAL_ERROR().appendError(imobileError.name());
                break;
            case NETWORK:
            case NETWORK_NOT_READY:
                error = AdError.NETWORK_ERROR().appendError(imobileError.name());
                break;
            case NOT_DELIVERY_AD:
                error = AdError.NO_FILL().appendError(imobileError.name());
                break;
            default:
                error = AdError.INTERNAL_ERROR().appendError("unknown");
        }
        return error;
    }
}
