package com.tornerel.ads.core.api.ad.interaction;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import com.tornerel.ads.core.internal.view.visibility.ViewVisibilityChecker;

import java.util.List;

/**
 * Watches an ad view while it is attached to a window: each time it becomes visible with the screen
 * on, onVisible is told; the first time, onImpression too.
 */
public class InteractionChecker {
    private static final int IMPRESSION_PERCENT = 50;
    private static final long CHECK_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InteractionChecker(Context context) {
        this.context = context;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    public void checkImpression(final View view, final SimpleImpressionListener listener) {
        if (view == null || listener == null) {
            return;
        }
        final ViewVisibilityChecker checker = new ViewVisibilityChecker();
        final Rect rect = new Rect();
        final Runnable check = new Runnable() {
            private boolean visible;
            private boolean impressed;

            @Override
            public void run() {
                boolean nowVisible = isScreenOn(context) && checker.isVisible(view, IMPRESSION_PERCENT, rect);
                if (nowVisible && !visible) {
                    listener.onVisible();
                    if (!impressed) {
                        impressed = true;
                        listener.onImpression();
                    }
                }
                visible = nowVisible;
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeCallbacks(check);
                handler.post(check);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(check);
            }
        });
        if (view.isAttachedToWindow()) {
            handler.post(check);
        }
    }

    public void checkClick(List<View> views, View.OnClickListener listener) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
