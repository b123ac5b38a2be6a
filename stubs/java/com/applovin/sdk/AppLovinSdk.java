// Stand-in for AppLovin's SDK: one instance per application with its settings and ad services;
// initialization answers on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.nativeAds.AppLovinNativeAdService;

public class AppLovinSdk {

    private static AppLovinSdk sInstance;

    private final Context mContext;
    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();
    private final AppLovinAdService mAdService;
    private final AppLovinNativeAdService mNativeAdService;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context) {
        mContext = context;
        mAdService = new AppLovinAdService(context);
        mNativeAdService = new AppLovinNativeAdService(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new AppLovinSdk(app);
        }
        return sInstance;
    }

    /**
     * Unlike AppLovin's SDK, which initializes over the network, this stub answers with an empty
     * configuration on the next main-looper turn.
     */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    public AppLovinAdService getAdService() {
        return mAdService;
    }

    public AppLovinNativeAdService getNativeAdService() {
        return mNativeAdService;
    }
}
