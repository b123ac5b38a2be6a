/*
 * Initializes the Vungle SDK from server extras, retries a failed init, and lets ad adapters wait
 * for it to finish. init starts only when no attempt is in flight and the SDK is not yet
 * initialized. It sets mIsIniting, sends GDPR consent, then calls Vungle.init. On success, the
 * callbacks queued by registerInitListener are flushed; on error, the flag is cleared and another
 * init is scheduled on the main thread. checkInitStatus restarts init from an ad failure,
 * getAdError maps Vungle exception codes to AdError categories, and getDefaultSize gives a 16:9
 * size at screen width.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VungleHelper {
    private static final String TAG = "VungleHelper";

    private final static String KEY_APPID = "app_id";
    private final static String KEY_PLACEMENT_REFERENCE_ID = "placement_reference_id";

    private static List<InitCallback> mInitListenerList;
    /**
     * This is true from the start of Vungle.init until its success or error callback. Together
     * with the synchronized init, it stops a second Vungle.init while one is pending.
     */
    private static boolean mIsIniting = false;

    private static String getAppId(Map<String, String> serverExtras) {
        String appId = serverExtras.get(KEY_APPID);
        LogUtil.d(TAG, "app_id: " + appId);
        return appId;
    }

    public static String getPlacementReferenceId(Map<String, String> serverExtras) {
        String placementReferenceId = serverExtras.get(KEY_PLACEMENT_REFERENCE_ID);
        LogUtil.d(TAG, "placement_reference_id: " + placementReferenceId);
        return placementReferenceId;
    }

    public static synchronized void init(final Context context, final Map<String, String> serverExtras) {
        if (!mIsIniting && !isInitialized()) {
            String appId = getAppId(serverExtras);
            // A missing or empty app_id starts nothing and leaves mIsIniting false, so a later
            // call can try again.
            if (!TextUtils.isEmpty(appId)) {
                mIsIniting = true;
                // Consent is sent before every Vungle.init attempt, including each retry.
                updateConsentStatus();
                Vungle.init(appId, context.getApplicationContext(), new InitCallback() {

                    @Override
                    public void onSuccess() {
                        mIsIniting = false;
                        LogUtil.d(TAG, "init onSuccess");
                        reportInitFinished();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The flag is cleared first so the delayed retry is not rejected by init's
                        // guard.
                        mIsIniting = false;
                        LogUtil.d(TAG, "init onError");
                        throwable.printStackTrace();
                        // Retry init after a short delay
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Every error schedules another attempt with the same context and extras.
                        // Retries therefore repeat every 3000 ms until an attempt succeeds, the
                        // SDK reports itself initialized, or the app_id is missing.
                        int delayMillis = 3000;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VungleHelper.init(context, serverExtras);
                            }
                        }, delayMillis);
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String placementId) {
                        LogUtil.d(TAG, "init onAutoCacheAdAvailable, placementId: " + placementId);
                    }
                });
            }
        }
    }

    public static boolean isInitialized() {
        return Vungle.isInitialized();
    }

    public static void checkInitStatus(final Context context, Throwable e, final Map<String, String> serverExtras) {
        try {
            // A throwable that is not a VungleException fails this cast, and a null one fails on
            // getExceptionCode. Both are caught below, so no init is triggered for them.
            VungleException vungleException = (VungleException) e;
            // 9: SDK not initialized
            if (vungleException.getExceptionCode() == 9) {
                // If an init is already pending, init's guard ignores this call.
                init(context, serverExtras);
            }
        } catch (Exception | Error e1) {
            e1.printStackTrace();
        }
    }

    public static void updateConsentStatus() {
        Vungle.updateConsentStatus(
                TorneRelAds.getDefault().isGdprConsent() ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT,
                "1.0.0"
        );
    }

    public static AdError getAdError(Throwable e) {
        AdError adError;
        // Codes 0, 3, 6, 7, 9, 13 and 14 become INVALID_REQUEST, code 1 becomes NO_FILL, and
        // anything else becomes INTERNAL_ERROR. The code and message are appended in every case;
        // for example, code 1 gives NO_FILL with 1 appended.
        if (e != null && e instanceof VungleException) {
            VungleException vungleException = (VungleException) e;
            switch (vungleException.getExceptionCode()) {
                case 0:
                case 3:
                case 6:
                case 7:
                case 9:
                case 13:
                case 14:
                    adError = AdError.INVALID_REQUEST();
                    break;
                case 1:
                    adError = AdError.NO_FILL();
                    break;
                default:
                    adError = AdError.INTERNAL_ERROR();
                    break;
            }
            adError.appendError(vungleException.getExceptionCode(), vungleException.getLocalizedMessage());
        } else {
            // Null and any throwable that is not a VungleException both end up here as
            // INTERNAL_ERROR.
            adError = AdError.INTERNAL_ERROR();
            adError.appendError("VungleException Is Null");
        }
        return adError;
    }

    private static synchronized void reportInitFinished() {
        // Only a success flushes the queue. After an error, queued callbacks stay registered and
        // wait for a later successful attempt.
        if (mInitListenerList != null && !mInitListenerList.isEmpty()) {
            for (InitCallback callback : mInitListenerList) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            mInitListenerList.clear();
        }
    }

    public static synchronized void registerInitListener(InitCallback callback) {
        if (callback != null) {
            // When the SDK is already initialized, the callback runs at once and is not queued. An
            // equal callback is queued only once.
            if (Vungle.isInitialized()) {
                callback.onSuccess();
            } else {
                if (mInitListenerList == null) {
                    mInitListenerList = new ArrayList<>();
                }
                if (!mInitListenerList.contains(callback)) {
                    mInitListenerList.add(callback);
                }
            }
        }
    }

    public static int[] getDefaultSize(Context context) {
        int[] defaultSize = new int[2];
        defaultSize[0] = ScreenUtil.getScreenWidth(context);
        // The height is 9/16 of the width, using integer division: a width of 1080 gives 1080 * 9
        // / 16 = 607.
        defaultSize[1] = defaultSize[0] * 9 / 16;
        return defaultSize;
    }

}
