/*
 * Tracks when ad views are seen and clicked. checkImpression attaches a Check to the view. While
 * the view is attached, Check polls on the main thread every 500 ms and asks whether the screen is
 * interactive and at least 50 percent of the view is visible. It fires onVisible on each change
 * from unseen to seen, and onImpression only the first time. Detaching stops the polling and marks
 * the view unseen; checkClick only sets one click listener on each given view.
 */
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
 * Watches an ad view while it is attached to a window: each time it becomes visible (half of it on
 * screen, the screen on), onVisible is told; the first time, onImpression too.
 */
public class InteractionChecker {
    private static final int IMPRESSION_PERCENT = 50;
    private static final long CHECK_INTERVAL_MS = 500;

    private final Context context;
    /**
     * Bound to the main looper, so every poll and every posted run happens on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InteractionChecker(Context context) {
        this.context = context;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With no PowerManager this returns false, so the view counts as unseen.
        return powerManager != null && powerManager.isInteractive();
    }

    public void checkImpression(View view, SimpleImpressionListener listener) {
        if (view == null || listener == null) {
            return;
        }
        // Each call makes a new Check with its own flags, so calling twice on one view gives two
        // watchers, and each reports its own impression.
        Check check = new Check(view, listener);
        view.addOnAttachStateChangeListener(check);
        // A view that is already attached gets no attach event, so polling is started here by
        // hand.
        if (view.isAttachedToWindow()) {
            check.onViewAttachedToWindow(view);
        }
    }

    /**
     * Looks every CHECK_INTERVAL_MS while the view is attached; a detached view counts as unseen.
     */
    private class Check implements Runnable, View.OnAttachStateChangeListener {
        private final View view;
        private final SimpleImpressionListener listener;
        private final Rect rect = new Rect();
        private boolean visible;
        private boolean impressed;

        Check(View view, SimpleImpressionListener listener) {
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void run() {
            boolean nowVisible = isScreenOn(context)
                    && new ViewVisibilityChecker().isVisible(view, IMPRESSION_PERCENT, rect);
            // For example, a view that is seen, then hidden, then seen again gives onVisible twice
            // but onImpression only once.
            if (nowVisible && !visible) {
                listener.onVisible();
                if (!impressed) {
                    impressed = true;
                    listener.onImpression();
                }
            }
            visible = nowVisible;
            // It reschedules itself on every pass, seen or not, until a detach removes it.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Removing any pending run first means repeated attaches never leave two polls queued.
            handler.removeCallbacks(this);
            handler.post(this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            handler.removeCallbacks(this);
            // Reset so that the first visible poll after a re-attach counts as a new appearance
            // and fires onVisible.
            visible = false;
        }
    }

    public void checkClick(List<View> views, View.OnClickListener listener) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                // Null entries in the list are skipped, and a null list returns early.
                view.setOnClickListener(listener);
            }
        }
    }
}
