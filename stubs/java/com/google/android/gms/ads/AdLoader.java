// Stand-in for Google Mobile Ads' native ad loader: a load hands one native ad (a headline, no
// media) to the native listener on the main looper, or INVALID_REQUEST without an ad unit id. The
// ad's view reports the impression once on a window and clicked/opened on a tap.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest adRequest) {
        load();
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
        load();
    }

    /**
     * Every load in this stub hands over the same fixed ad without any network request, whereas
     * the SDK fetches a real ad and can also fail with no fill or a network error.
     */
    private void load() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                } else if (nativeListener != null) {
                    nativeListener.onUnifiedNativeAdLoaded(new LoadedNativeAd(adListener));
                }
            }
        });
    }

    /**
     * The ad a load hands over; its view reports to the loader's AdListener.
     */
    public static class LoadedNativeAd extends UnifiedNativeAd {
        private final AdListener adListener;

        LoadedNativeAd(AdListener adListener) {
            this.adListener = adListener;
        }

        public AdListener getAdListener() {
            return adListener;
        }

        @Override
        public String getHeadline() {
            return "Ad";
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public String getAdvertiser() {
            return null;
        }

        @Override
        public String getCallToAction() {
            return null;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Override
        public List<NativeAd.Image> getImages() {
            return new ArrayList<>();
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public VideoController getVideoController() {
            return new VideoController(false);
        }

        /**
         * Empty in this stub, while the SDK's destroy releases the ad's resources.
         */
        @Override
        public void destroy() {
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        /**
         * Ignored in this stub, unlike the SDK, which applies these options to the native ads it
         * loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
