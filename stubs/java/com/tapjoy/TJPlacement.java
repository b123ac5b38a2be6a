// Stand-in for a Tapjoy placement: a request while connected and with a name gets content; the
// content shows once, its video plays to the end, then it is dismissed.
package com.tapjoy;

import android.text.TextUtils;

public class TJPlacement {

    private static final int NOT_CONNECTED = 1;
    private static final int NO_NAME = 2;

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private volatile boolean contentAvailable;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    public void requestContent() {
        final TJPlacement placement = this;
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(placement, new TJError(NOT_CONNECTED, "Tapjoy is not connected"));
                } else if (TextUtils.isEmpty(name)) {
                    listener.onRequestFailure(placement, new TJError(NO_NAME, "no placement name"));
                } else {
                    contentAvailable = true;
                    listener.onRequestSuccess(placement);
                    listener.onContentReady(placement);
                }
            }
        });
    }

    public void showContent() {
        if (!contentAvailable) {
            return;
        }
        contentAvailable = false;
        final TJPlacement placement = this;
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(placement);
                if (videoListener != null) {
                    videoListener.onVideoStart(placement);
                }
            }
        });
        // The video completes and the content is dismissed right after the show, with no playback
        // in between, whereas Tapjoy reports these only once the user finishes and closes the
        // content.
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoComplete(placement);
                }
                listener.onContentDismiss(placement);
            }
        });
    }
}
