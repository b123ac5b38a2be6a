package com.tornerel.ads.exchange;

/** What ImpressionTracker reports about a tracked view. */
public interface ImpressionListener {
    void onImpression(boolean isVisible);

    void onHide();
}
