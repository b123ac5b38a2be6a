/*
 * A MoPub static renderer whose createAdView returns the view it was built with instead of
 * inflating the binder's layout.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

@Deprecated
public class MoPubStaticAdRender extends MoPubStaticNativeAdRenderer {

    private View mLayout;

    public MoPubStaticAdRender(@NonNull ViewBinder viewBinder, View layout) {
        super(viewBinder);
        mLayout = layout;
    }

    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        // The same instance is returned on every call, and the context and parent are ignored.
        return mLayout;
    }
}
