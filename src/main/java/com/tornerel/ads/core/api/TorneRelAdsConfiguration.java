/*
 * Immutable start values, namely app id, log and test flags, test server and segment, filled in
 * through the fluent Builder and read back with getters. The private constructor copies each
 * Builder field once, so changing the Builder after build leaves a built configuration as it was.
 */
package com.tornerel.ads.core.api;

import com.tornerel.ads.core.api.segment.Segment;

/**
 * Start settings for TorneRelAds.initialize, built with its Builder.
 */
public class TorneRelAdsConfiguration {
    private final String appId;
    private final boolean logEnable;
    private final boolean testMode;
    private final String testServer;
    private final Segment segment;

    private TorneRelAdsConfiguration(Builder builder) {
        appId = builder.appId;
        logEnable = builder.logEnable;
        testMode = builder.testMode;
        testServer = builder.testServer;
        segment = builder.segment;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getTestServer() {
        return testServer;
    }

    public Segment getSegment() {
        return segment;
    }

    /**
     * Each setter stores its value and returns the same Builder for chaining. Fields never set
     * keep Java defaults: null for appId, testServer and segment, and false for both flags.
     */
    public static class Builder {
        private String appId;
        private boolean logEnable;
        private boolean testMode;
        private String testServer;
        private Segment segment;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder logEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder testMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder testServer(String testServer) {
            this.testServer = testServer;
            return this;
        }

        public Builder segment(Segment segment) {
            this.segment = segment;
            return this;
        }

        /**
         * Can be called more than once, and each call makes a new configuration from the Builder's
         * current values.
         */
        public TorneRelAdsConfiguration build() {
            return new TorneRelAdsConfiguration(this);
        }
    }
}
