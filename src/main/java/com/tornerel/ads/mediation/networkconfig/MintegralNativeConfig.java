/*
 * Carries seven boolean options for Mintegral native video ads, and each chained Builder setter
 * stores and logs one value. build() hands the builder to the config, whose getters read from it
 * on every call. The builder is therefore shared state: later setter calls change every config
 * built from it.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * 适用于 Mintegral Native广告
 */
public class MintegralNativeConfig extends NetworkConfig {

  private static final String TAG = "MintegralNativeConfig";

  public static Builder Builder() {
    return new Builder();
  }

  private Builder mBuilder;

  private MintegralNativeConfig(Builder builder) {
    this.mBuilder = builder;
  }

  public boolean isAllowFullScreen() {
    return mBuilder.mIsAllowFullScreen;
  }

  public boolean allowVideoRefresh() {
    return mBuilder.mAllowVideoRefresh;
  }

  /**
   * False unless setAllowLoopPlay(true) was called, as mAllowLoopPlay has no initializer.
   */
  public boolean allowLoopPlay() {
    return mBuilder.mAllowLoopPlay;
  }

  public boolean allowScreenChange() {
    return mBuilder.mAllowScreenChange;
  }

  public boolean progressVisibility() {
    return mBuilder.mProgressVisibility;
  }

  public boolean soundIndicatorVisibility() {
    return mBuilder.mSoundIndicatorVisibility;
  }

  /**
   * True by default; in this code setVideoSoundOnOff(false) is the only way to turn it off.
   */
  public boolean videoSoundOnOff() {
    return mBuilder.mVideoSoundOnOff;
  }

  public static class Builder {
    /**
     * Unset options default to full screen allowed, video refresh allowed, sound indicator shown
     * and sound on; loop play, screen change and progress visibility default to false, two of them
     * implicitly.
     */
    private boolean mIsAllowFullScreen = true;
    private boolean mAllowVideoRefresh = true;
    private boolean mAllowLoopPlay;
    private boolean mAllowScreenChange = false;
    private boolean mProgressVisibility;
    private boolean mSoundIndicatorVisibility = true;
    private boolean mVideoSoundOnOff = true;

    /**
     * Private constructor: obtain a builder through MintegralNativeConfig.Builder().
     */
    private Builder() {
    }

    public Builder setIsAllowFullScreen(boolean isAllowFullScreen) {
      this.mIsAllowFullScreen = isAllowFullScreen;
      LogUtil.d(TAG, "setIsAllowFullScreen: " + isAllowFullScreen);
      return this;
    }

    public Builder setAllowVideoRefresh(boolean allowVideoRefresh) {
      this.mAllowVideoRefresh = allowVideoRefresh;
      LogUtil.d(TAG, "setAllowVideoRefresh: " + allowVideoRefresh);
      return this;
    }

    public Builder setAllowLoopPlay(boolean allowLoopPlay) {
      this.mAllowLoopPlay = allowLoopPlay;
      LogUtil.d(TAG, "setAllowLoopPlay: " + allowLoopPlay);
      return this;
    }

    public Builder setAllowScreenChange(boolean allowScreenChange) {
      this.mAllowScreenChange = allowScreenChange;
      LogUtil.d(TAG, "setAllowScreenChange: " + allowScreenChange);
      return this;
    }

    public Builder setProgressVisibility(boolean progressVisibility) {
      this.mProgressVisibility = progressVisibility;
      LogUtil.d(TAG, "setProgressVisibility: " + progressVisibility);
      return this;
    }

    public Builder setSoundIndicatorVisibility(boolean soundIndicatorVisibility) {
      this.mSoundIndicatorVisibility = soundIndicatorVisibility;
      LogUtil.d(TAG, "setSoundIndicatorVisibility: " + soundIndicatorVisibility);
      return this;
    }

    public Builder setVideoSoundOnOff(boolean videoSoundOnOff) {
      this.mVideoSoundOnOff = videoSoundOnOff;
      LogUtil.d(TAG, "setVideoSoundOnOff: " + videoSoundOnOff);
      return this;
    }

    /**
     * No validation happens here, and any combination of the seven flags is accepted.
     */
    public MintegralNativeConfig build() {
      return new MintegralNativeConfig(this);
    }

  }

}
