/*
 * Stores one integer mute value for Mintegral video interstitial ads. The Builder logs each value
 * it receives, and the config keeps the builder and reads the value from it on each
 * getPlayVideoMute call.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * 适用于 Mintegral Video Interstitial广告
 */
public class MintegralVideoInterstitialConfig extends NetworkConfig {

  private static final String TAG = "MintegralVideoInterstitialConfig";

  public static Builder Builder() {
    return new Builder();
  }

  private Builder mBuilder;

  private MintegralVideoInterstitialConfig(Builder builder) {
    this.mBuilder = builder;
  }

  public int getPlayVideoMute() {
    return mBuilder.mPlayVideoMute;
  }

  public static class Builder {
    /**
     * Unset, this is 0 rather than the 2 from getPlayVideoMuteDefault; any int is accepted.
     */
    private int mPlayVideoMute;

    private Builder() {
    }

    /**
     * 设置视频播放是否静音
     */
    public Builder playVideoMute(int playVideoMute) {
      this.mPlayVideoMute = playVideoMute;
      LogUtil.d(TAG, "playVideoMute: " + playVideoMute);
      return this;
    }
    public MintegralVideoInterstitialConfig build() {
      return new MintegralVideoInterstitialConfig(this);
    }
  }

  /**
   * Always returns 2.
   */
  public static int getPlayVideoMuteDefault() {
    return 2;
  }
}
