// Stand-in for AdColony's full-screen ad listener (apps extend it and override what they need).
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {

    public void onRequestFilled(AdColonyInterstitial ad) {
    }

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onClosed(AdColonyInterstitial ad) {
    }

    public void onClicked(AdColonyInterstitial ad) {
    }

    public void onLeftApplication(AdColonyInterstitial ad) {
    }

    public void onExpiring(AdColonyInterstitial ad) {
    }
}
