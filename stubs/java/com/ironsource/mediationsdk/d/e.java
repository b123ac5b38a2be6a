// Stand-in for the ironSource SDK's demand-only interstitial listener (under the name the project imports).
package com.ironsource.mediationsdk.d;

import com.ironsource.mediationsdk.logger.b;

public interface e {

    void onInterstitialAdReady(String instanceId);

    void onInterstitialAdLoadFailed(String instanceId, b error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdClosed(String instanceId);

    void onInterstitialAdShowSucceeded(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, b error);

    void onInterstitialAdClicked(String instanceId);
}
