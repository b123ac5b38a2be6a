/*
 * A MoPub video renderer whose createAdView returns a view supplied at construction instead of
 * inflating from the binder's layout id.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;

@Deprecated
public class MoPubVideoAdRender extends MoPubVideoNativeAdRenderer {
    private View mLayout;

    public MoPubVideoAdRender(@NonNull MediaViewBinder mediaViewBinder, View view) {
        super(mediaViewBinder);
        mLayout = view;
    }

    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        // Every call returns this one view; the context and parent arguments are not used.
        return mLayout;
    }
}
