package com.tornerel.ads.core.api.model;

/**
 * Ad formats; the name is the format's tag and its name in the config.
 */
public enum AdType {
    Banner("Banner"),
    Interstitial("Interstitial"),
    RewardedVideo("RewardedVideo"),
    Native("Native"),
    FeedList("FeedList"),
    MixFullScreen("MixFullScreen"),
    Splash("Splash");

    private final String name;

    AdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
