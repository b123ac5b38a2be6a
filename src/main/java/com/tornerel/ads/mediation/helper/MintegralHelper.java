/*
 * Reads Mintegral settings from a server-supplied string map, starts the Mintegral SDK at most
 * once per process, and copies a Campaign's fields into the ad framework's content-info and
 * native-layout objects. The init method combines the app key and id with the framework's debug
 * flag, GDPR consent, an optional user and the CCPA status from the global Mintegral config. A
 * static flag records a completed start so that later init calls return at once. The getters and
 * fill methods keep no state.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.MIntegralUser;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.widget.MTGAdChoice;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.networkconfig.MintegralGlobalConfig;

import java.util.Map;

public class MintegralHelper {
    private static final String TAG = "MintegralHelper";

    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_ADUNIT_ID = "adunit_id";
    private static final String KEY_INTERSTITIAL_MODE = "interstitial_mode";
    private static final String KEY_REWARDEDVIDEO_MODE = "rewardedvideo_mode";

    /**
     * Read and written only inside the synchronized init, so it is guarded by the class lock. It
     * is set only after the SDK init call, so an init call that lacked keys leaves it false and a
     * later call can try again.
     */
    private static boolean mHasInit = false;

    private static String getAppKey(Map<String, String> serverExtras) {
        String appKey = serverExtras.get(KEY_APP_KEY);
        LogUtil.d(TAG, KEY_APP_KEY + ": " + appKey);
        return appKey;
    }

    private static String getAppId(Map<String, String> serverExtras) {
        String appID = serverExtras.get(KEY_APP_ID);
        LogUtil.d(TAG, KEY_APP_ID + ": " + appID);
        return appID;
    }

    public static String getAdUnitId(Map<String, String> serverExtras) {
        String adUnitId = serverExtras.get(KEY_ADUNIT_ID);
        LogUtil.d(TAG, KEY_ADUNIT_ID + ": " + adUnitId);
        return adUnitId;
    }

    public static int getInterstitialMode(Map<String, String> serverExtras) {
        // NORMAL is used when the key is absent, null or only whitespace. Otherwise the trimmed
        // text is parsed, so " 2 " yields 2. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        int interstitialMode = MintegralAdMode.InterstitialMode.NORMAL;
        String mode = serverExtras.get(KEY_INTERSTITIAL_MODE);
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            interstitialMode = Integer.parseInt(mode.trim());
        }
        LogUtil.d(TAG, KEY_INTERSTITIAL_MODE + ": " + interstitialMode);
        return interstitialMode;
    }


    public static int getRewardedVideoMode(Map<String, String> serverExtras) {
        // Follows the same default-then-parse rule as the interstitial mode, with
        // RewardedVideoMode.NORMAL as the fallback.
        int videoMode = MintegralAdMode.RewardedVideoMode.NORMAL;
        String mode = serverExtras.get(KEY_REWARDEDVIDEO_MODE);
        if (mode != null && !TextUtils.isEmpty(mode.trim())) {
            videoMode = Integer.parseInt(mode.trim());
        }
        LogUtil.d(TAG, KEY_REWARDEDVIDEO_MODE + ": " + videoMode);
        return videoMode;
    }

    /**
     * Initializes the Mintegral SDK once, when both app key and app id are present.
     */
    public static synchronized void init(Context context, Map<String, String> serverExtras) {
        if (mHasInit) return;

        // The debug flag is assigned before the keys are checked, so it changes even when the SDK
        // start is skipped.
        MIntegralConstans.DEBUG = isDebugMode();
        String appKey = getAppKey(serverExtras);
        String appID = getAppId(serverExtras);
        // Both values must be non-empty. If either is null or empty, nothing is started and
        // mHasInit stays false.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appID)) {
            MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
            // Consent is passed as 1 or 0 for the "authority_all_info" privacy type.
            mIntegralSDK.setUserPrivateInfoType(context,
                    "authority_all_info", isGdprConsent() ? 1 : 0);

            MintegralGlobalConfig config = NetworkConfigs.getGlobalNetworkConfig(MintegralGlobalConfig.class);
            if (config != null) {
                MIntegralUser user = config.getUser();
                if (user != null) {
                    LogUtil.d(TAG, "reportUser: " + user.toString());
                    MIntegralSDKFactory.getMIntegralSDK().reportUser(user);
                }
            }
            // Do-not-track is true only when a global config exists and its CCPA status is true. A
            // missing config gives false.
            mIntegralSDK.setDoNotTrackStatus(config != null && config.getCCPAStatus());

            Map<String, String> assetsMap = mIntegralSDK.getMTGConfigurationMap(appID, appKey);
            // The application context is passed rather than the caller's context.
            mIntegralSDK.init(assetsMap, context.getApplicationContext());
            mHasInit = true;
        }
    }

    /**
     * Consent counts as given when the Mintegral optimize AAR is present or the user consented.
     */
    private static boolean isGdprConsent() {
        boolean hasRegWallAAR = false;
        try {
            // Looks up the class by name only to learn whether it is on the classpath. Any
            // Exception or Error, such as ClassNotFoundException or NoClassDefFoundError, leaves
            // the flag false.
            Class.forName("com.mintegral.msdk.optimize.SensitiveDataUtil");
            hasRegWallAAR = true;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "has OptimizeData AAR: " + hasRegWallAAR);
        // Either condition alone is enough. When the class is present, consent is reported as
        // given whatever the framework's own setting is.
        return hasRegWallAAR || TorneRelAds.getDefault().isGdprConsent();
    }

    private static boolean isDebugMode() {
        boolean isDebugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.MINTEGRAL);
        LogUtil.d(TAG, "isDebugMode: " + isDebugMode);
        return isDebugMode;
    }

    public static void fillAdContentInfo(AdContentInfo adContentInfo, Campaign campaign) {
        adContentInfo.setTitle(campaign.getAppName());
        adContentInfo.setBody(campaign.getAppDesc());
        adContentInfo.setCallToAction(campaign.getAdCall());
        adContentInfo.setPkgName(campaign.getPackageName());
        // An empty or null package name marks the ad as not an app.
        adContentInfo.setIsApp(!TextUtils.isEmpty(campaign.getPackageName())
                ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO);
        adContentInfo.setImageUrl(campaign.getImageUrl());
        adContentInfo.setIconUrl(campaign.getIconUrl());
        // The numeric rating is stored as its String.valueOf text.
        adContentInfo.setRating(String.valueOf(campaign.getRating()));
    }

    public static void fillNativeAdLayout(NativeAdLayout nativeAdLayout, MTGMediaView bigImageView, Campaign campaign) {
        nativeAdLayout.setTitle(campaign.getAppName());
        nativeAdLayout.setBody(campaign.getAppDesc());
        nativeAdLayout.setCallToAction(campaign.getAdCall());

        // The root layout's context is used to build the AdChoice view further down.
        Context context = nativeAdLayout.getRootLayout().getContext();
        // The media view is attached only if the layout provides a slot for it.
        if (nativeAdLayout.hasMediaViewLayout()) {
            nativeAdLayout.setMediaView(bigImageView);
        }

        // A loaded icon drawable is preferred. The icon URL is used only when no drawable is
        // available.
        if (campaign.getIconDrawable() != null) {
            nativeAdLayout.setIcon(campaign.getIconDrawable());
        } else {
            nativeAdLayout.setIcon(campaign.getIconUrl());
        }
        // The AdChoice view is created and bound to the campaign only when the layout has a place
        // for it.
        if (nativeAdLayout.hasAdChoicesLayout()) {
            MTGAdChoice adChoice = new MTGAdChoice(context);
            adChoice.setCampaign(campaign);
            nativeAdLayout.setAdChoicesView(adChoice);
        }

        nativeAdLayout.setRating(campaign.getRating());
    }
}
