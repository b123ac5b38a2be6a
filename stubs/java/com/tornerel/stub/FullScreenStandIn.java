// Stand-in plumbing shared by the full-screen ad stand-ins (Mintegral, MoPub): a load answers on
// the main looper (an empty id, or the error the caller names, fails it); a show of a loaded ad
// reports it shown and then closed, each step on the main looper (the viewer may skip it before
// its end); a show of none fails. E is the SDK's type of load errors.
package com.tornerel.stub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class FullScreenStandIn<E> {

    protected final String id;
    private final E emptyIdError;
    private boolean ready;
    private boolean skipped;

    protected FullScreenStandIn(String id, E emptyIdError) {
        this.id = id;
        this.emptyIdError = emptyIdError;
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(E error);

    /** Opened; a rewarded ad also plays to its end here. */
    protected abstract void onShown();

    protected abstract void onShowFailed(String message);

    protected abstract void onClosed();

    /** error: why the load fails, or null to load. */
    protected final void startLoad(E error) {
        post(() -> {
            if (error != null || TextUtils.isEmpty(id)) {
                onLoadFailed(error != null ? error : emptyIdError);
            } else {
                ready = true;
                onLoaded();
            }
        });
    }

    protected final boolean ready() {
        return ready;
    }

    protected final boolean startShow() {
        boolean loaded = ready;
        ready = false;
        skipped = false;
        post(() -> {
            if (!loaded) {
                onShowFailed("no ad loaded");
                return;
            }
            onShown();
            post(this::onClosed);
        });
        return loaded;
    }

    /** The viewer skips the ad that is showing: it closes before its end. */
    public final void skip() {
        skipped = true;
    }

    protected final boolean skipped() {
        return skipped;
    }

    protected final void release() {
        ready = false;
    }

    private static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
