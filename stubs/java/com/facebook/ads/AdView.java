// Stand-in for Audience Network's banner view: a view group of the banner's size whose load answers
// through LoadAdConfig; the loaded banner logs its impression when shown and reports its clicks.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Collections;

public class AdView extends FrameLayout implements Ad {

    private final String mPlacementId;
    private boolean mLoaded;
    private boolean mDestroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.mWidth * density));
        setMinimumHeight(Math.round(adSize.mHeight * density));
    }

    public LoadAdConfig.Builder<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        config.load(this, mPlacementId, new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                config.watch(AdView.this, AdView.this, Collections.singletonList(AdView.this));
            }
        });
    }

    public boolean isAdInvalidated() {
        return !mLoaded || mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }
}
