/*
 * Holds an AppLovin mute flag, built through a nested Builder; the config keeps the builder itself
 * and reads mMuted from it on each call.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * 适用于 AppLovin
 */
public class AppLovinGlobalConfig extends NetworkConfig {

  protected static String TAG = "AppLovinGlobalConfig";

  public static Builder Builder() {
    return new Builder();
  }

  /**
   * Held by reference, so setter calls made on the builder after build() change what isMuted()
   * returns.
   */
  private Builder mBuilder;

  private AppLovinGlobalConfig(Builder builder) {
    this.mBuilder = builder;
  }

  public boolean isMuted() {
    return mBuilder.mMuted;
  }

  public static class Builder {
    private boolean mMuted;

    protected Builder() {
    }

    /**
     * 默认为 false
     */
    public Builder setMuted(boolean muted) {
      this.mMuted = muted;
      LogUtil.d(TAG, "setMuted: " + muted);
      return this;
    }

    public AppLovinGlobalConfig build() {
      return new AppLovinGlobalConfig(this);
    }
  }

  /**
   * Returns false, the same value an unset builder gives.
   */
  public static boolean isDefaultMuted() {
    return false;
  }

}
