/*
 * Starts the AppLovin SDK once per process and lets other code wait for it to finish. init reads
 * the mute setting from the global AppLovin config, or the class default when none is set. It
 * applies that setting and debug-mode verbose logging to the SDK settings, then starts
 * initialization. The SDK's completion callback sets a flag and flushes listeners queued through
 * registerInitListener; listeners registered after that are called at once. The remaining methods
 * read the zone id, pass GDPR consent, check the manifest for an SDK key and map AppLovin error
 * codes to mediation AdError categories.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.AppLovinGlobalConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppLovinHelper {
    private final static String TAG = "AppLovinHelper";
    private final static String KEY_ZONE_ID = "zone_id";

    /**
     * Set when initializeSdk has been called, not when it finishes; mSdkInitialized tracks
     * completion.
     */
    private static boolean mHasInit;
    /**
     * Created on the first listener registered before completion, and emptied after the flush.
     */
    private static List<SdkInitializationListener> mInitListenerList;
    private static boolean mSdkInitialized = false;

    public static synchronized void init(Context context) {
        // Keeps the SDK from being started twice; later calls return even if the first has not
        // finished initializing.
        if (mHasInit) return;

        AppLovinGlobalConfig appLovinGlobalConfig =
                NetworkConfigs.getGlobalNetworkConfig(AppLovinGlobalConfig.class);
        LogUtil.d(TAG, appLovinGlobalConfig != null ? "Has AppLovinGlobalConfig" : "Don't Has AppLovinGlobalConfig");

        boolean shouldMute = true;
        if (appLovinGlobalConfig != null) {
            shouldMute = appLovinGlobalConfig.isMuted();
        } else {
            shouldMute = AppLovinGlobalConfig.isDefaultMuted();
        }
        LogUtil.d(TAG, "muted: " + shouldMute);

        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context.getApplicationContext());
        AppLovinSdkSettings appLovinSdkSettings = appLovinSdk.getSettings();
        appLovinSdkSettings.setVerboseLogging(AppLovinHelper.isDebugMode());
        appLovinSdkSettings.setMuted(shouldMute);
        AppLovinSdk.initializeSdk(context.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                LogUtil.d(TAG, "onSdkInitialized");
                mSdkInitialized = true;
                reportInitFinished();
            }
        });
        mHasInit = true;
    }

    static boolean isDebugMode() {
        boolean isDebugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.APPLOVIN);
        LogUtil.d(TAG, "isDebugMode: " + isDebugMode);
        return isDebugMode;
    }

    public static String getZoneId(Map<String, String> serverExtras) {
        String zoneId = serverExtras.get(KEY_ZONE_ID);
        LogUtil.d(TAG, "zoneId: " + zoneId);
        return zoneId;
    }

    /**
     * Synchronized with reportInitFinished, so a listener is either called now or queued before
     * the flush, and is never missed. Immediate calls run on the registering thread, and listeners
     * that are equal to one already queued are added only once.
     */
    public static synchronized void registerInitListener(SdkInitializationListener listener) {
        if (listener != null) {
            if (mSdkInitialized) {
                listener.onSdkInitialized();
            } else {
                if (mInitListenerList == null) {
                    mInitListenerList = new ArrayList<SdkInitializationListener>();
                }
                if (!mInitListenerList.contains(listener)) {
                    mInitListenerList.add(listener);
                }
            }
        }
    }

    private static synchronized void reportInitFinished() {
        if (mInitListenerList == null || mInitListenerList.isEmpty()) {
            return;
        }

        for (SdkInitializationListener listener : mInitListenerList) {
            if (listener != null) {
                listener.onSdkInitialized();
            }
        }
        // Cleared so that no listener is called a second time.
        mInitListenerList.clear();
    }

    public static void setGdprConsent(Context context) {
        AppLovinPrivacySettings.setHasUserConsent(TorneRelAds.getDefault().isGdprConsent(), context);
    }

    /**
     * Reads the "applovin.sdk.key" manifest meta-data; an empty value, missing meta-data or any
     * lookup failure gives false.
     */
    public static boolean hasAppLovinKeyMetaData(Context context) {
        boolean hasKeyMetaData = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                String sdkKey = applicationInfo.metaData.getString("applovin.sdk.key");
                if (!TextUtils.isEmpty(sdkKey)) {
                    hasKeyMetaData = true;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return hasKeyMetaData;
    }

    /**
     * Groups AppLovin codes into mediation categories and appends the raw code. For example, 204
     * gives NO_FILL with 204 appended, and any unlisted code such as -1 gives INTERNAL_ERROR.
     */
    public static AdError getAdError(int errorCode) {
        AdError adError;
        switch(errorCode) {
            case -500:
            case -102:
                adError = AdError.TIMEOUT();
                break;
            case -300:
            case 204:
                adError = AdError.NO_FILL();
                break;
            case -103:
                adError = AdError.NETWORK_ERROR();
                break;
            case -22:
            case -8:
            case -7:
                adError = AdError.INVALID_REQUEST();
                break;
            default:
                adError = AdError.INTERNAL_ERROR();
                break;
        }
        return adError.appendError(errorCode);
    }


    public interface SdkInitializationListener {
        void onSdkInitialized();
    }
}
