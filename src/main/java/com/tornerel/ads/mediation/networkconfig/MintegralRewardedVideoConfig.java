/*
 * Holds an integer mute setting for Mintegral rewarded video, set through a logging Builder and
 * read back live by the config from that builder.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * 适用于 Mintegral Video广告
 */
public class MintegralRewardedVideoConfig extends NetworkConfig {

  private static final String TAG = "MintegralRewardedVideoConfig";

  public static Builder Builder() {
    return new Builder();
  }

  private Builder mBuilder;

  private MintegralRewardedVideoConfig(Builder builder) {
    this.mBuilder = builder;
  }

  public int getPlayVideoMute() {
    return mBuilder.mPlayVideoMute;
  }

  public static class Builder {
    /**
     * Starts at 0 when playVideoMute is never called, which differs from the 2 returned by
     * getPlayVideoMuteDefault; no range check is applied.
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
    public MintegralRewardedVideoConfig build() {
      return new MintegralRewardedVideoConfig(this);
    }
  }

  /**
   * A constant 2, independent of any builder.
   */
  public static int getPlayVideoMuteDefault() {
    return 2;
  }
}
