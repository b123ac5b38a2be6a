// Stand-in for the ironSource SDK (demand-only mode): after init with an app key, interstitial
// instances load by id; rewarded video loads its instance (the default one, "0") by itself and
// again after each show; a show opens, plays to its end (rewarding) and closes.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class IronSource {

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static final String DEFAULT_INSTANCE = "0";
    private static final int NOT_INITIALIZED = 501;
    private static final int NO_AD = 509;
    private static final int NO_FILL = 606;

    private static final Map<AD_UNIT, String> appKeys = new EnumMap<>(AD_UNIT.class);
    private static final Set<String> readyInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> availableVideos = ConcurrentHashMap.newKeySet();
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    /**
     * Only stored: nothing in this stub reads it, whereas the SDK passes the consent on to its ad
     * networks.
     */
    private static boolean consent;
    private static Activity resumed;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (activity == null || TextUtils.isEmpty(appKey)) {
            return;
        }
        synchronized (IronSource.class) {
            for (AD_UNIT unit : adUnits) {
                appKeys.put(unit, appKey);
            }
        }
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        init(activity, appKey, adUnits);
        if (isInitialized(AD_UNIT.REWARDED_VIDEO)) {
            loadVideo(DEFAULT_INSTANCE);
        }
    }

    public static void setConsent(boolean consentGiven) {
        consent = consentGiven;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) {
                    return;
                }
                if (!isInitialized(AD_UNIT.INTERSTITIAL)) {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(NOT_INITIALIZED, "interstitial not initialized"));
                } else if (TextUtils.isEmpty(instanceId)) {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(NO_FILL, "no instance id"));
                } else {
                    // Any non-empty instance id becomes ready at once in this stub, with no ad
                    // request; the SDK fetches an ad and can fail with no fill.
                    readyInterstitials.add(instanceId);
                    interstitialListener.onInterstitialAdReady(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return instanceId != null && readyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean ready = instanceId != null && readyInterstitials.remove(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(NO_AD, "no interstitial ready"));
                    return;
                }
                interstitialListener.onInterstitialAdOpened(instanceId);
                interstitialListener.onInterstitialAdShowSucceeded(instanceId);
            }
        });
        // This stub posts the close right after the show, with no ad screen; in the SDK it comes
        // only when the viewer dismisses the ad.
        if (ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialAdClosed(instanceId);
                }
            });
        }
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return instanceId != null && availableVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean available = instanceId != null && availableVideos.remove(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!available) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(NO_AD, "no video available"));
                    return;
                }
                rewardedVideoListener.onRewardedVideoAdOpened(instanceId);
            }
        });
        if (available) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The reward here is always named by the instance id with amount 1, not the
                    // reward set up for the placement as in the SDK.
                    rewardedVideoListener.onRewardedVideoAdRewarded(instanceId, new Placement(instanceId, 1));
                    rewardedVideoListener.onRewardedVideoAdClosed(instanceId);
                }
            });
            loadVideo(instanceId);
        }
    }

    private static synchronized boolean isInitialized(AD_UNIT unit) {
        return appKeys.containsKey(unit);
    }

    private static void loadVideo(final String instanceId) {
        post(new Runnable() {
            @Override
            public void run() {
                availableVideos.add(instanceId);
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(instanceId, true);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
