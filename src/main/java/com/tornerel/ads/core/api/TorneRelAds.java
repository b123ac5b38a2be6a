/*
 * Holds one process-wide instance, reached through getDefault, that passes every call straight to
 * a single FrameworkImpl behind the IFramework interface; it keeps no other state. Consent,
 * logging, test mode, test server, per-network debug and test flags, global network configs and
 * segment all go through that one framework object, so a getter returns whatever the framework
 * stored. init takes an app id directly, while the deprecated initialize takes a
 * TorneRelAdsConfiguration instead.
 */
package com.tornerel.ads.core.api;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.internal.adcontrol.FrameworkImpl;
import com.tornerel.ads.core.internal.framework.IFramework;

/**
 * The SDK's public entry: starts it and holds its global settings.
 */
public class TorneRelAds {
    /**
     * Built eagerly when the class loads, and with the private constructor below, it is the only
     * instance.
     */
    private static final TorneRelAds sDefault = new TorneRelAds();
    /**
     * Created with the instance and never replaced, so every call, whether before init or after
     * release, reaches the same framework object.
     */
    private final IFramework mFramework = new FrameworkImpl();

    private TorneRelAds() {
    }

    public static TorneRelAds getDefault() {
        return sDefault;
    }

    public void init(Context context, String appId) {
        mFramework.init(context, appId);
    }

    /**
     * Deprecated alternative to init that passes the whole configuration object to the framework.
     */
    @Deprecated
    public void initialize(Context context, TorneRelAdsConfiguration config) {
        mFramework.initialize(context, config);
    }

    public boolean isInited() {
        return mFramework.isInited();
    }

    public Context getContext() {
        return mFramework.getContext();
    }

    public String getAppId() {
        return mFramework.getAppId();
    }

    public void setGdprConsent(boolean isConsentGdpr) {
        mFramework.setGdprConsent(isConsentGdpr);
    }

    public boolean isGdprConsent() {
        return mFramework.isGdprConsent();
    }

    public void setLogEnable(boolean logEnable) {
        mFramework.setLogEnable(logEnable);
    }

    public boolean isLogEnable() {
        return mFramework.isLogEnable();
    }

    public void setTestMode(boolean testMode) {
        mFramework.setTestMode(testMode);
    }

    public boolean isTestMode() {
        return mFramework.isTestMode();
    }

    public void setTestServer(String testServer) {
        mFramework.setTestServer(testServer);
    }

    public String getTestServer() {
        return mFramework.getTestServer();
    }

    public void setNetworkDebugMode(boolean debugMode) {
        mFramework.setNetworkDebugMode(debugMode);
    }

    public void setNetworkDebugMode(Network network, boolean debugMode) {
        mFramework.setNetworkDebugMode(network, debugMode);
    }

    public boolean isNetworkDebugMode(Network network) {
        return mFramework.isNetworkDebugMode(network);
    }

    public void setNetworkTestMode(boolean testMode) {
        mFramework.setNetworkTestMode(testMode);
    }

    public void setNetworkTestMode(Network network, boolean testMode) {
        mFramework.setNetworkTestMode(network, testMode);
    }

    public boolean isNetworkTestMode(Network network) {
        return mFramework.isNetworkTestMode(network);
    }

    public void setGlobalNetworkConfigs(NetworkConfigs globalNetworkConfigs) {
        mFramework.setGlobalNetworkConfigs(globalNetworkConfigs);
    }

    public NetworkConfigs getGlobalNetworkConfigs() {
        return mFramework.getGlobalNetworkConfigs();
    }

    public void setSegment(Segment segment) {
        mFramework.setSegment(segment);
    }

    public Segment getSegment() {
        return mFramework.getSegment();
    }

    public void onBackPressed(Activity activity) {
        mFramework.onBackPressed(activity);
    }

    public int getVersionCode() {
        return mFramework.getVersionCode();
    }

    /**
     * Calls the same framework; the instance itself stays reachable through getDefault afterwards.
     */
    public void release() {
        mFramework.release();
    }
}
