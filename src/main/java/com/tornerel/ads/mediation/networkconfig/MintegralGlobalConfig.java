package com.tornerel.ads.mediation.networkconfig;

import com.mintegral.msdk.MIntegralUser;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfig;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * For Mintegral: the user reported to the SDK and the CCPA (do-not-track) status, both applied
 * when MintegralHelper starts the SDK.
 */
public class MintegralGlobalConfig extends NetworkConfig {

  protected static String TAG = "MintegralGlobalConfig";

  public static Builder Builder() {
    return new Builder();
  }

  private Builder mBuilder;

  private MintegralGlobalConfig(Builder builder) {
    this.mBuilder = builder;
  }

  public MIntegralUser getUser() {
    return mBuilder.mUser;
  }

  public boolean getCCPAStatus() {
    return mBuilder.mCCPAStatus;
  }

  public static class Builder {
    private MIntegralUser mUser;
    private boolean mCCPAStatus;

    protected Builder() {
    }

    /**
     * Defaults to null: no user is reported.
     */
    public Builder setUser(MIntegralUser user) {
      this.mUser = user;
      LogUtil.d(TAG, "setUser: " + user);
      return this;
    }

    /**
     * Defaults to false.
     */
    public Builder setCCPAStatus(boolean ccpaStatus) {
      this.mCCPAStatus = ccpaStatus;
      LogUtil.d(TAG, "setCCPAStatus: " + ccpaStatus);
      return this;
    }

    public MintegralGlobalConfig build() {
      return new MintegralGlobalConfig(this);
    }
  }
}
