// Stand-in for MoPub's SDK entry point. initializeSdk finishes on the main looper: only then is
// the SDK initialized and the listener (if any) told; the ad stand-ins refuse loads before that.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    public enum BrowserAgent {
        IN_APP, NATIVE
    }

    private static final PersonalInfoManager PERSONAL_INFO_MANAGER = new PersonalInfoManager();
    private static volatile boolean initialized;

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
            SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (configuration.logLevel == MoPubLog.LogLevel.DEBUG) {
                Log.d("MoPub", "SDK initialized with ad unit " + configuration.adUnitId);
            }
            if (listener != null) {
                listener.onInitializationFinished();
            }
        });
    }

    /** The stand-in's UrlHandler always opens the device's browser, whichever agent is set. */
    public static void setBrowserAgent(BrowserAgent agent) {
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return PERSONAL_INFO_MANAGER;
    }

    // The stand-in's ads hold no activity state, so the lifecycle calls have nothing to do.

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }
}
