// Stand-in for Audience Network's ad listener (banner; the native and rewarded listeners extend it).
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onLoggingImpression(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError adError);
}
