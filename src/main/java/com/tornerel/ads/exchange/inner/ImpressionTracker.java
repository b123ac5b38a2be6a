/*
 * Polls a view every 250 ms on the main thread with one runnable that reposts itself and keeps its
 * state in its own fields between checks. Before the view is first attached the runnable keeps
 * polling. Once the view has been attached and then detaches, the runnable stops reposting and
 * tracking ends.
 */
package com.tornerel.ads.exchange.inner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tornerel.ads.exchange.ImpressionListener;

/**
 * Watches a view while it is attached: onImpression(true) the first time it is on screen, onHide
 * each time it leaves the screen after that.
 */
public class ImpressionTracker {
    private static final long CHECK_MS = 250;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImpressionTracker(Context context) {
    }

    public void track(final View view, final ImpressionListener listener) {
        handler.post(new Runnable() {
            private boolean impressed;
            private boolean visible;
            private boolean attached;

            @Override
            public void run() {
                if (attached && !view.isAttachedToWindow()) {
                    return;
                }
                attached = view.isAttachedToWindow();
                // Visible means the view is attached, shown all the way up its hierarchy and has
                // some part inside the window's visible area.
                boolean nowVisible = attached && view.isShown() && view.getGlobalVisibleRect(new Rect());
                if (nowVisible && !impressed) {
                    impressed = true;
                    listener.onImpression(true);
                } else if (!nowVisible && visible) {
                    listener.onHide();
                }
                visible = nowVisible;
                handler.postDelayed(this, CHECK_MS);
            }
        });
    }
}
