/*
 * Static helpers for the ironSource SDK. They read the app key and instance id from server extras,
 * and initialize the SDK per ad unit at most once for each app key. They forward GDPR consent and
 * Activity pause and resume to the SDK, and map ironSource error codes to AdError values. Both
 * init variants share one map of ad unit name to the last app key, so init and initISDemandOnly
 * skip each other for the same unit and key.
 */
package com.tornerel.ads.mediation.helper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class IronSourceHelper {
    private static final String TAG = "IronSourceHelper";

    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_INSTANCE_ID = "instance_id";

    /**
     * Ad unit name to the app key it was last initialized with; touched only by the two
     * synchronized init methods.
     */
    private static Map<String, String> mAdUnitMap = new HashMap<String, String>();

    private static String getAppKey(Map<String, String> serverExtrasMap) {
        String appKey = serverExtrasMap.get(KEY_APP_KEY);
        LogUtil.d(TAG, KEY_APP_KEY + ": " + appKey);
        return appKey;
    }

    /**
     * A missing or empty instance id falls back to "0".
     */
    public static String getInstanceId(Map<String, String> serverExtrasMap) {
        String instanceId = serverExtrasMap.get(KEY_INSTANCE_ID);
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = "0";
        }
        LogUtil.d(TAG, KEY_INSTANCE_ID + ": " + instanceId);
        return instanceId;
    }

    /**
     * Calls the SDK only for a non-empty app key that differs from the one recorded for this unit.
     * Example: two calls with "k1" for one unit initialize once; a later call with "k2"
     * initializes again and replaces the record.
     */
    public static synchronized void initISDemandOnly(
            Activity activity, Map<String, String> serverExtrasMap, IronSource.AD_UNIT adUnit) {
        String appKey = getAppKey(serverExtrasMap);
        if (!TextUtils.isEmpty(appKey) ){
            if (!appKey.equals(mAdUnitMap.get(adUnit.name()))) {
                IronSource.initISDemandOnly(activity, appKey, adUnit);
                mAdUnitMap.put(adUnit.name(), appKey);
                LogUtil.d(TAG, "initISDemandOnly: " +
                        adUnit.name());
            } else {
                LogUtil.d(TAG, "hasInitISDemandOnly: " +
                        adUnit.name());
            }
        }
    }

    /**
     * Same once-per-key rule as initISDemandOnly, using the regular SDK init.
     */
    public static synchronized void init(
            Activity activity, Map<String, String> serverExtrasMap, IronSource.AD_UNIT adUnit) {
        String appKey = getAppKey(serverExtrasMap);
        if (!TextUtils.isEmpty(appKey)) {
            if (!appKey.equals(mAdUnitMap.get(adUnit.name()))) {
                IronSource.init(activity, appKey, adUnit);
                mAdUnitMap.put(adUnit.name(), appKey);
                LogUtil.d(TAG, "init: " + adUnit.name());
            } else {
                LogUtil.d(TAG, "hasInit: " + adUnit.name());
            }
        }
    }

    /**
     * Forwards the current GDPR consent flag to the SDK.
     */
    public static void setConsent() {
        IronSource.setConsent(TorneRelAds.getDefault().isGdprConsent());
    }

    /**
     * Each call returns a new listener that forwards only Activity pause and resume to the SDK.
     */
    public static LifecycleListener getLifecycleListener() {
        return new SimpleLifecycleListener() {
            @Override
            public void onPause(@NonNull Activity activity) {
                IronSource.onPause(activity);
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                IronSource.onResume(activity);
            }
        };
    }

    /**
     * Groups known codes into invalid-request, internal, network, no-fill and timeout errors, with
     * unlisted codes treated as internal. Code and message are appended for any non-null error; a
     * null error yields an internal error saying so.
     */
    public static AdError getAdError(IronSourceError ironSourceError) {
        AdError error = null;
        if (ironSourceError != null) {
            switch (ironSourceError.getErrorCode()) {
                case 501:
                case 502:
                case 505:
                case 506:
                case 508:
                case 524:
                case 526:
                case 527:
                case 600:
                case 601:
                case 602:
                case 603:
                case 604:
                case 605:
                case 611:
                case 615:
                case 616:
                    error = AdError.INVALID_REQUEST();
                    break;
                case 509:
                case 510:
                case 612:
                case 613:
                case 614:
                    error = AdError.INTERNAL_ERROR();
                    break;
                case 520:
                    error = AdError.NETWORK_ERROR();
                    break;
                case 606:
                case 610:
                    error = AdError.NO_FILL();
                    break;
                case 607:
                case 608:
                case 609:
                    error = AdError.TIMEOUT();
                    break;
                default:
                    error = AdError.INTERNAL_ERROR();
                    break;
            }
            error.appendError(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
        } else {
            error = AdError.INTERNAL_ERROR();
            error.appendError("IronSourceError Is Null");
        }
        return error;
    }

}
