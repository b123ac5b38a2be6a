/*
 * Holds the mute flag for AppLovin native ads through a builder that starts muted; the config
 * reads the flag live from the builder it was built from.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * 适用于 AppLovin Native广告
 */
public class AppLovinNativeConfig extends NetworkConfig {

  protected static String TAG = "AppLovinNativeConfig";

  public static Builder Builder() {
    return new Builder();
  }

  private Builder mBuilder;

  private  AppLovinNativeConfig(Builder builder) {
    this.mBuilder = builder;
  }

  public boolean isMuted() {
    return mBuilder.mMuted;
  }

  public static class Builder {
    // 默认设置true,视频静音
    private boolean mMuted = true;

    protected Builder() {
    }

    public Builder setMuted(boolean muted) {
      this.mMuted = muted;
      LogUtil.d(TAG, "setMuted: " + mMuted);
      return this;
    }

    public AppLovinNativeConfig build() {
      return new AppLovinNativeConfig(this);
    }
  }

  public static boolean isDefaultMuted() {
    // Falls back to the global AppLovin config: with none registered the result is true, but a
    // global built without setMuted gives false, so the global builder's false outranks this
    // builder's true.
    AppLovinGlobalConfig globalConfig = NetworkConfigs.getGlobalNetworkConfig(AppLovinGlobalConfig.class);
    return globalConfig != null ? globalConfig.isMuted() : true;
  }
}
