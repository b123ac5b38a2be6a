// Stand-in for AppLovin's SDK settings: verbose logging and muted video.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private volatile boolean mVerboseLogging;
    private volatile boolean mMuted;

    AppLovinSdkSettings() {
    }

    public void setVerboseLogging(boolean verboseLogging) {
        mVerboseLogging = verboseLogging;
    }

    public void setMuted(boolean muted) {
        mMuted = muted;
    }
}
