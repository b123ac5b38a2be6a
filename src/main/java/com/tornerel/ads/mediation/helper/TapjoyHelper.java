/*
 * Connects the Tapjoy SDK from server-supplied settings and lets adapters wait for the outcome.
 * init first sends the consent flag, then reads sdk_key from the extras and, if it is present,
 * calls Tapjoy.connect with a listener that records the result and flushes the waiting queue.
 * isConnected answers at once if Tapjoy already reports a connection or a failure has been
 * recorded; otherwise it queues the listener until the connect result arrives. getAdError wraps a
 * TJError in an internal-error AdError.
 */
package com.tornerel.ads.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.Tapjoy;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TapjoyHelper {
    private static final String TAG = "TapjoyHelper";

    private final static String KEY_SDK_KEY = "sdk_key";
    private final static String KEY_PLACEMENT_NAME = "placement_name";

    private static List<TJConnectListener> mConnectListenerList;
    /**
     * This is true after the last connect attempt failed and false after a success. It starts
     * false, so callers that arrive before any result are queued rather than failed.
     */
    private static boolean mIsConnectFailure = false;

    private static boolean isDebugMode() {
        boolean isDebugMode = TorneRelAds.getDefault().isNetworkDebugMode(Network.TAPJOY);
        LogUtil.d(TAG, "isDebugMode: " + isDebugMode);
        return isDebugMode;
    }

    private static String getSdkKey(Map<String, String> serverExtras) {
        // serverExtras must be non-null. A missing key yields null, which init treats like an
        // empty key.
        String sdkKey = serverExtras.get(KEY_SDK_KEY);
        LogUtil.d(TAG, "sdk_key: " + sdkKey);
        return sdkKey;
    }

    public static String getPlacementName(Map<String, String> serverExtras) {
        String placementName = serverExtras.get(KEY_PLACEMENT_NAME);
        LogUtil.d(TAG, "placement_name: " + placementName);
        return placementName;
    }

    // Pass the GDPR consent state to Tapjoy
    public static void setGdpr() {
        // Sends "1" when consent is given and "0" otherwise.
        Tapjoy.setUserConsent(
                TorneRelAds.getDefault().isGdprConsent() ? "1" : "0"
        );
    }

    public static void init(Context context, Map<String, String> serverExtras) {
        setGdpr();
        String sdkKey = getSdkKey(serverExtras);
        // With no key, connect is never called, so listeners already queued in isConnected get no
        // callback from this call.
        if (!TextUtils.isEmpty(sdkKey)) {
            // The flags table is filled only in debug mode; otherwise Tapjoy receives an empty
            // table.
            Hashtable<String, Object> connectFlags = new Hashtable<>();
            if (isDebugMode()) {
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
                Tapjoy.setDebugEnabled(true);
            }
            Tapjoy.connect(context.getApplicationContext(), sdkKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    LogUtil.d(TAG, "onConnectSuccess");
                    mIsConnectFailure = false;
                    reportConnectSuccess();
                }

                @Override
                public void onConnectFailure() {
                    LogUtil.d(TAG, "onConnectFailure");
                    mIsConnectFailure = true;
                    reportConnectFailure();
                }
            });
        }
    }

    private static synchronized void reportConnectSuccess() {
        // Each queued listener is notified once, and the list is then cleared, so a later connect
        // result does not call it again.
        if (mConnectListenerList != null && !mConnectListenerList.isEmpty()) {
            for (TJConnectListener listener : mConnectListenerList) {
                if (listener != null) {
                    listener.onConnectSuccess();
                }
            }
            mConnectListenerList.clear();
        }
    }

    private static synchronized void reportConnectFailure() {
        if (mConnectListenerList != null && !mConnectListenerList.isEmpty()) {
            for (TJConnectListener listener : mConnectListenerList) {
                if (listener != null) {
                    listener.onConnectFailure();
                }
            }
            mConnectListenerList.clear();
        }
    }

    public static synchronized void isConnected(TJConnectListener listener) {
        // Null listeners are ignored. The checks run in a fixed order: a live connection, then a
        // recorded failure, then queueing.
        if (listener != null) {
            if (Tapjoy.isConnected()) {
                listener.onConnectSuccess();
            } else if (mIsConnectFailure) {
                listener.onConnectFailure();
            } else {
                if (mConnectListenerList == null) {
                    mConnectListenerList = new ArrayList<>();
                }
                // An equal listener is queued only once, so it is not notified twice.
                if (!mConnectListenerList.contains(listener)) {
                    mConnectListenerList.add(listener);
                }
            }
        }
    }

    public static AdError getAdError(TJError tjError) {
        // The category is always INTERNAL_ERROR; only the appended detail differs.
        AdError adError = AdError.INTERNAL_ERROR();
        if (tjError != null) {
            adError.appendError(tjError.code, tjError.message);
        } else {
            adError.appendError("TJError Is Null");
        }
        return adError;
    }
}
