/*
 * Holds the width and height for Vungle native ads, collected by a Builder that starts both at
 * WRAP_CONTENT; the config reads the sizes from the builder it was built with.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;

/**
 * 适用于 Vungle Native广告
 */
public class VungleNativeNetworkConfig extends NetworkConfig {
  protected static String TAG = "VungleNativeNetworkConfig";

  private Builder mBuilder;

  private VungleNativeNetworkConfig(Builder builder) {
    this.mBuilder = builder;
  }

  public int getWidth() {
    return mBuilder.mWidth;
  }

  public int getHeight() {
    return mBuilder.mHeight;
  }

  public static Builder Builder() {
    return new Builder();
  }

  public static class Builder {
    /**
     * Negative markers that setWidth and setHeight accept alongside plain sizes; no check rejects
     * other negative values.
     */
    public static final int WRAP_CONTENT = -2;
    public static final int FILL_PARENT = -1;
    /**
     * Without these assignments an unset width or height would be 0, not WRAP_CONTENT; for
     * example, Builder().setWidth(300).build() gives a width of 300 and a height of -2.
     */
    protected Builder() {
      mWidth = WRAP_CONTENT;
      mHeight = WRAP_CONTENT;
    }

    private int mWidth;
    private int mHeight;

    /**
     * 设置广告宽度
     * @param width 默认值 WRAP_CONTENT
     */
    public Builder setWidth(int width) {
      this.mWidth = width;
      return this;
    }

    /**
     * 设置广告高度
     * @param height 默认值 WRAP_CONTENT
     */
    public Builder setHeight(int height) {
      this.mHeight = height;
      return this;
    }

    public VungleNativeNetworkConfig build() {
      return new VungleNativeNetworkConfig(this);
    }
  }

}
