// Stand-in for the Vungle SDK: init with an app id, then every placement has an ad cached (as
// auto-cached placements do); a full-screen play starts and plays to its end, unless the viewer
// skips it or the play fails.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {

    public enum Consent { OPTED_IN, OPTED_OUT }

    private static final int NOT_INITIALIZED = 9;
    private static final int NO_AD = 1;
    private static final int INVALID_APP_ID = 0;

    private static Context appContext;
    private static Consent consent;
    private static final Set<String> playing = new HashSet<>();
    private static final Set<String> skipped = new HashSet<>();
    private static final Set<String> failing = new HashSet<>();

    private Vungle() {
    }

    /**
     * Any non-empty app id succeeds here without reaching Vungle's servers, unlike the Vungle SDK,
     * whose init contacts them.
     */
    public static void init(String appId, Context context, final InitCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new VungleException(INVALID_APP_ID, "empty app id"));
                }
            });
            return;
        }
        appContext = context.getApplicationContext();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * The message version is ignored in this stub; only the status is kept.
     */
    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final VungleException error = check(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(placementId, error);
                } else {
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static synchronized boolean canPlayAd(String placementId) {
        return check(placementId) == null && !playing.contains(placementId);
    }

    /**
     * The config is ignored in this stub, and isCTAClicked is always reported false.
     */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        if (!canPlayAd(placementId) || failing.remove(placementId)) {
            final VungleException error = check(placementId);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(placementId, error != null ? error : new VungleException(NO_AD, "can't play"));
                }
            });
            return;
        }
        synchronized (Vungle.class) {
            playing.add(placementId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                boolean completed;
                synchronized (Vungle.class) {
                    playing.remove(placementId);
                    completed = !skipped.remove(placementId);
                }
                callback.onAdEnd(placementId, completed, false);
            }
        });
    }

    /** The viewer skips the placement's playing video: it ends, not completed. */
    public static synchronized void skip(String placementId) {
        skipped.add(placementId);
    }

    /** The placement's next play fails to start, as one of a broken ad does. */
    public static synchronized void failNextPlay(String placementId) {
        failing.add(placementId);
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        return canPlayAd(placementId) ? new VungleNativeAd(appContext, placementId, callback) : null;
    }

    /**
     * Any non-empty placement id counts as having an ad here, unlike the Vungle SDK, where only
     * the app's configured placements do.
     */
    private static VungleException check(String placementId) {
        if (!isInitialized()) {
            return new VungleException(NOT_INITIALIZED, "Vungle is not initialized");
        }
        return TextUtils.isEmpty(placementId) ? new VungleException(NO_AD, "no ad for placement " + placementId) : null;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
