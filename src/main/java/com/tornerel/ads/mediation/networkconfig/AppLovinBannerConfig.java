/*
 * Built only through the static Builder() factory, since the constructor is private; the config
 * reads its auto-destroy flag from the builder it was made from, and the builder logs each value
 * it is given.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * For AppLovin banners.
 */
public class AppLovinBannerConfig extends NetworkConfig {

  protected static String TAG = "AppLovinBannerConfig";

  public static Builder Builder() {
    return new Builder();
  }

  private Builder mBuilder;

  private AppLovinBannerConfig(Builder builder) {
    // Keeps the builder itself, so a later setAutoDestroy on the same builder also changes configs
    // it has already built.
    this.mBuilder = builder;
  }

  public boolean isAutoDestroy() {
    return mBuilder.mAutoDestroy;
  }

  public static class Builder {
    private boolean mAutoDestroy;

    protected Builder() {
    }

    /**
     * False by default.
     */
    public Builder setAutoDestroy(boolean autoDestroy) {
      this.mAutoDestroy = autoDestroy;
      LogUtil.d(TAG, "setAutoDestroy: " + autoDestroy);
      return this;
    }

    public AppLovinBannerConfig build() {
      return new AppLovinBannerConfig(this);
    }
  }
}
