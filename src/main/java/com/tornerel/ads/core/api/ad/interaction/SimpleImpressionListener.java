package com.tornerel.ads.core.api.ad.interaction;

/**
 * Hears InteractionChecker: onVisible each time the view becomes visible, onImpression once.
 */
public class SimpleImpressionListener {
    public void onImpression() {
    }

    public void onVisible() {
    }
}
