// Stand-in for Google Mobile Ads' native ad view: holds the asset views; a tap on the call to
// asset view reports clicked and opened, and a window the impression, to the AdLoader's listener.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View advertiserView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;
    private View storeView;
    private View priceView;
    private View starRatingView;
    private UnifiedNativeAd nativeAd;
    private boolean impressed;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdListener listener = listenerOf(UnifiedNativeAdView.this.nativeAd);
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdOpened();
                }
            }
        };
        for (View view : new View[]{headlineView, bodyView, advertiserView, callToActionView,
                iconView, mediaView, storeView, priceView, starRatingView}) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        if (isAttachedToWindow()) {
            impression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In this stub, attaching to a window counts as the impression, while the SDK reports it
        // only once the ad is actually shown on screen.
        impression();
    }

    private void impression() {
        AdListener listener = listenerOf(nativeAd);
        if (!impressed && listener != null) {
            impressed = true;
            listener.onAdImpression();
        }
    }

    private static AdListener listenerOf(UnifiedNativeAd ad) {
        return ad instanceof AdLoader.LoadedNativeAd ? ((AdLoader.LoadedNativeAd) ad).getAdListener() : null;
    }
}
