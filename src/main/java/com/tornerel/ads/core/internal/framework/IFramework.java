/*
 * Declares the SDK's start and global settings: starting with a context and app id, reading the
 * stored context and app id, consent, logging and test switches, per-network debug and test flags,
 * global network configs and the user segment, plus back-press handling and release.
 */
package com.tornerel.ads.core.internal.framework;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAdsConfiguration;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;

/**
 * The SDK's start and global settings.
 */
public interface IFramework {
    void init(Context context, String appId);

    /**
     * The older start that takes a whole configuration object; init with an app id is the form
     * that is not deprecated.
     */
    @Deprecated
    void initialize(Context context, TorneRelAdsConfiguration config);

    boolean isInited();

    Context getContext();

    String getAppId();

    void setGdprConsent(boolean isConsentGdpr);

    boolean isGdprConsent();

    void setLogEnable(boolean logEnable);

    boolean isLogEnable();

    void setTestMode(boolean testMode);

    boolean isTestMode();

    void setTestServer(String testServer);

    String getTestServer();

    void setNetworkDebugMode(boolean debugMode);

    /**
     * Debug and test switches come with and without a Network argument, while their queries always
     * take one.
     */
    void setNetworkDebugMode(Network network, boolean debugMode);

    boolean isNetworkDebugMode(Network network);

    void setNetworkTestMode(boolean testMode);

    void setNetworkTestMode(Network network, boolean testMode);

    boolean isNetworkTestMode(Network network);

    void setGlobalNetworkConfigs(NetworkConfigs globalNetworkConfigs);

    NetworkConfigs getGlobalNetworkConfigs();

    void setSegment(Segment segment);

    Segment getSegment();

    void onBackPressed(Activity activity);

    int getVersionCode();

    void release();
}
