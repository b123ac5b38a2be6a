// Stand-in for Vungle's native (in-feed) ad: renders into a plain view; starting on render and
// ending when the app finishes displaying it.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class VungleNativeAd {

    private final String placementId;
    private final PlayAdCallback callback;
    private final FrameLayout view;
    private boolean finished;

    VungleNativeAd(Context context, String placementId, PlayAdCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
        view = new FrameLayout(context);
    }

    /**
     * The returned layout is empty, unlike the Vungle SDK's native view, which shows the ad.
     */
    public View renderNativeView() {
        Vungle.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdStart(placementId);
                }
            }
        });
        return view;
    }

    public void setAdVisibility(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void finishDisplayingAd() {
        if (finished) {
            return;
        }
        finished = true;
        Vungle.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdEnd(placementId, true, false);
                }
            }
        });
    }
}
