// Stand-in for MoPub's loaded native ad: its content and the renderer that draws it. A prepared
// view reports the impression (once, on the main looper) and its clicks to the event listener.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer renderer;
    private MoPubNativeEventListener listener;
    private boolean impressed;

    NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer renderer) {
        this.baseNativeAd = baseNativeAd;
        this.renderer = renderer;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public void prepare(View view) {
        view.setOnClickListener(clicked -> {
            if (listener != null) {
                listener.onClick(clicked);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!impressed && listener != null) {
                impressed = true;
                listener.onImpression(view);
            }
        });
    }

    View renderAdView(Context context, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : renderer.createAdView(context, parent);
        renderer.renderAdView(view, baseNativeAd);
        prepare(view);
        return view;
    }
}
