/*
 * Wraps an i-mobile ImobileIconParams in a NetworkConfig built by a private-constructor Builder,
 * and a static helper makes a fresh default params object.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

import jp.co.imobile.sdkads.android.ImobileIconParams;

public class ImobileIconAdsConfig extends NetworkConfig {
  private static String TAG = "GDTAppDownloadConfig";

  public static Builder Builder() {
    return new Builder();
  }

  private Builder mBuilder;

  private ImobileIconAdsConfig(Builder builder) {
    this.mBuilder = builder;
  }

  /**
   * Returns null when the builder never received setImobileIconParams.
   */
  public ImobileIconParams getIconParams() {
    return mBuilder.mIconParams;
  }

  public static class Builder {
    private ImobileIconParams mIconParams;

    private Builder() {
    }
    public Builder setImobileIconParams(ImobileIconParams iconParams) {
      this.mIconParams = iconParams;
      return this;
    }

    public ImobileIconAdsConfig build() {
      return new ImobileIconAdsConfig(this);
    }
  }

  /**
   * Creates a new instance on each call, so one caller's changes never reach another's; only the
   * icon count is set, to 1.
   */
  public static ImobileIconParams getDefaultIconParams() {
    ImobileIconParams iconParams = new ImobileIconParams();
    // 初始化するアイコンの数
    iconParams.setIconNumber(1);
    return iconParams;
  }

}
