// Stand-in for MoPub's SDK start settings, built through its Builder.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public class SdkConfiguration {

    final String adUnitId;
    final MoPubLog.LogLevel logLevel;

    private SdkConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        logLevel = builder.logLevel;
    }

    public static class Builder {
        private final String adUnitId;
        private MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.NONE;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /** The stand-in collects no personal data, so it has no interest to weigh. */
        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
