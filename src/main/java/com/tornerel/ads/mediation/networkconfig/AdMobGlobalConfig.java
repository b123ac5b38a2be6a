package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

import java.util.List;

/**
 * For AdMob, set on the SDK's global network configs: the test devices.
 */
public class AdMobGlobalConfig extends NetworkConfig {
    private final List<String> mTestDeviceList;

    public AdMobGlobalConfig(List<String> testDeviceList) {
        mTestDeviceList = testDeviceList;
    }

    public List<String> getTestDeviceList() {
        return mTestDeviceList;
    }
}
