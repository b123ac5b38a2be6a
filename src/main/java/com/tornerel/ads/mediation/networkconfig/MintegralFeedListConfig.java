/*
 * Holds seven video display and playback flags for Mintegral feed-list ads. Values are set through
 * chained Builder setters, each of which logs the new value, and build() wraps the builder. Every
 * getter then reads straight from that builder, so changes made after build() still show through.
 */
package com.tornerel.ads.mediation.networkconfig;

import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

public class MintegralFeedListConfig extends NetworkConfig {
  private static final String TAG = "MintegralFeedListConfig";

  public static Builder Builder() {
    return new Builder();
  }

  private Builder mBuilder;

  private MintegralFeedListConfig(Builder builder) {
    this.mBuilder = builder;
  }

  public boolean IsAllowFullScreen() {
    return mBuilder.mIsAllowFullScreen;
  }

  public boolean allowVideoRefresh() {
    return mBuilder.mAllowVideoRefresh;
  }

  public boolean allowLoopPlay() {
    return mBuilder.mAllowLoopPlay;
  }

  public boolean allowScreenChange() {
    return mBuilder.mAllowScreenChange;
  }

  /**
   * False unless set, since mProgressVisibility has no initializer.
   */
  public boolean progressVisibility() {
    return mBuilder.mProgressVisibility;
  }

  public boolean soundIndicatorVisibility() {
    return mBuilder.mSoundIndicatorVisibility;
  }

  /**
   * Returns true unless setVideoSoundOnOff(false) was called.
   */
  public boolean videoSoundOnOff() {
    return mBuilder.mVideoSoundOnOff;
  }

  public static class Builder {
    /**
     * Defaults when unset: full screen, video refresh, sound indicator and video sound are on;
     * loop play, screen change and progress bar are off, the two without initializers taking
     * Java's false.
     */
    private boolean mIsAllowFullScreen = true;
    private boolean mAllowVideoRefresh = true;
    private boolean mAllowLoopPlay;
    private boolean mAllowScreenChange = false;
    private boolean mProgressVisibility;
    private boolean mSoundIndicatorVisibility = true;
    private boolean mVideoSoundOnOff = true;


    /**
     * Private, so instances come only from the static Builder() factory on the outer class.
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
     * Passes the builder itself, not a copy; one builder shared by several build() calls gives
     * configs that always agree.
     */
    public MintegralFeedListConfig build() {
      return new MintegralFeedListConfig(this);
    }
  }
}
