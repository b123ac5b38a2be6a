package com.tornerel.ads.exchange;

/** Callbacks of the exchange's splash, banner and interstitial. */
public interface ExchangeAdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(ExchangeAdError error);
}
