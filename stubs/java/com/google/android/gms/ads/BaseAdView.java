// Stand-in for Google Mobile Ads' banner view: a load answers loaded (or INVALID_REQUEST without an
// ad unit id) on the main looper; an impression follows once the loaded view is on a window; a tap
// reports clicked and opened.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressed;

    public BaseAdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    protected void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty ad unit id is reported as INVALID_REQUEST in this stub, while the SDK's
                // loadAd throws IllegalStateException; with no listener set, this stub drops the
                // load and the view stays unloaded.
                if (adListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                loaded = true;
                impressed = false;
                adListener.onAdLoaded();
                if (isAttachedToWindow()) {
                    impression();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            impression();
        }
    }

    private void impression() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!impressed && adListener != null) {
                    impressed = true;
                    adListener.onAdImpression();
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }
}
