package com.tornerel.ads.core.api.listener;

/**
 * Events of one ad, on the main thread.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(AdError error);
}
