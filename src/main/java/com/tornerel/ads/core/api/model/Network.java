/*
 * Gives each ad network a fixed numeric id and a display name; the tracker reports the name as the
 * event's network field.
 */
package com.tornerel.ads.core.api.model;

/**
 * The ad networks the mediation adapters serve, plus the SDK's own exchange (DSP).
 */
public enum Network {
    ADMOB(1, "AdMob"),
    ADX(2, "Adx"),
    FACEBOOK(3, "Facebook"),
    APPLOVIN(4, "AppLovin"),
    MINTEGRAL(5, "Mintegral"),
    MOPUB(6, "MoPub"),
    UNITY(7, "Unity"),
    VUNGLE(8, "Vungle"),
    NEND(9, "Nend"),
    IMOBILE(10, "Imobile"),
    IRONSOURCE(11, "IronSource"),
    TAPJOY(12, "Tapjoy"),
    ADCOLONY(13, "AdColony"),
    DSP(14, "Dsp");

    /**
     * Ids run 1 to 14 in declaration order with no repeats, so ordinal() + 1 equals the id for
     * every current constant.
     */
    private final int networkId;
    private final String networkName;

    Network(int networkId, String networkName) {
        this.networkId = networkId;
        this.networkName = networkName;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }
}
