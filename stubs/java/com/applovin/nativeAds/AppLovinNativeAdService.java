// Stand-in for AppLovin's native ad service: a load answers one native ad on the main looper, and
// precaching reports its images and (absent) video cached.
package com.applovin.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

public class AppLovinNativeAdService {

    private static final AtomicLong sNextId = new AtomicLong(1);

    public AppLovinNativeAdService(Context context) {
    }

    public void loadNextAd(final AppLovinNativeAdLoadListener listener) {
        final AppLovinNativeAd ad = new AppLovinNativeAd(sNextId.getAndIncrement());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdsLoaded(Collections.singletonList(ad));
            }
        });
    }

    public void precacheResources(final AppLovinNativeAd ad, final AppLovinNativeAdPrecacheListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdImagesPrecached(ad);
                listener.onNativeAdVideoPreceached(ad);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
