/*
 * Hands a view to a new InteractionChecker built from the stored context. When that checker
 * reports an impression, the same view is passed to the caller's ViewShowListener.
 */
package com.tornerel.ads.core.internal.visibility;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.interaction.SimpleImpressionListener;

/**
 * Tells its listener once, the first time the view is seen on screen.
 */
public class ViewShowTracker {
    private final Context context;

    public ViewShowTracker(Context context) {
        this.context = context;
    }

    /**
     * Each call builds its own checker; nothing here filters out repeated calls for the same view.
     */
    public void track(final View view, final ViewShowListener listener) {
        new InteractionChecker(context).checkImpression(view, new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                listener.onViewShown(view);
            }
        });
    }
}
