package com.tornerel.ads.mediation.networkconfig;

import java.util.List;

/**
 * For Ad Manager (DFP/Adx), as AdMobGlobalConfig.
 */
public class DFPGlobalConfig extends AdMobGlobalConfig {

    public DFPGlobalConfig(List<String> testDeviceList) {
        super(testDeviceList);
    }
}
