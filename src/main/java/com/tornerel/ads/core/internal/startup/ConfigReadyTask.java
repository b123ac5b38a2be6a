/*
 * Reads the config AdUnitLoader holds right now and logs, under the tag ConfigReadyTask, whether
 * the app is enabled and how many ad units it has, or that there is no config.
 */
package com.tornerel.ads.core.internal.startup;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.AdUnitLoader;
import com.tornerel.ads.core.internal.config.model.AdConfig;

/**
 * Runs once the first config has arrived.
 */
public class ConfigReadyTask {

    public static void run() {
        AdConfig config = AdUnitLoader.getInstance().getConfig();
        LogUtil.d("ConfigReadyTask", config != null
                ? "config ready, app enabled: " + config.isAppEnabled() + ", "
                + config.getAdUnitCount() + " ad units"
                : "no config");
    }
}
