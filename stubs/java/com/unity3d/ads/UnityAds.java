// Stand-in for Unity Ads (an ad network SDK, not rebuilt here): initialize with a game id, load a
// placement, show it; the viewer may skip a playing video. Events go to every registered listener
// on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INVALID_ARGUMENT }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> readyPlacements = new HashSet<>();
    private static final Set<String> skipped = new HashSet<>();
    private static String gameId;
    private static boolean gdprConsent;

    private UnityAds() {
    }

    /**
     * Only the game id is kept: the activity is ignored and no server is reached, so any non-empty
     * id counts as initialized at once, where Unity Ads initializes asynchronously.
     */
    public static void initialize(Activity activity, String gameId) {
        UnityAds.gameId = gameId;
    }

    public static boolean isInitialized() {
        return !TextUtils.isEmpty(gameId);
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static synchronized void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static void load(final String placementId) {
        post(new Event() {
            @Override
            public void fire(IUnityAdsListener l) {
                if (!isInitialized()) {
                    // The placement id stands where Unity Ads gives a descriptive error message.
                    l.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId);
                } else if (TextUtils.isEmpty(placementId)) {
                    l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, placementId);
                } else {
                    readyPlacements.add(placementId);
                    l.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    /** The placement plays: start, then finish as completed, or as skipped if the viewer skips. */
    public static void show(Activity activity, final String placementId) {
        // A placement that is not ready makes the call return with no callback in this stub, where
        // Unity Ads reports a show error to its listeners.
        if (!readyPlacements.remove(placementId)) {
            return;
        }
        skipped.remove(placementId);
        post(new Event() {
            @Override
            public void fire(IUnityAdsListener l) {
                l.onUnityAdsStart(placementId);
            }
        });
        post(new Event() {
            @Override
            public void fire(IUnityAdsListener l) {
                l.onUnityAdsFinish(placementId, skipped.contains(placementId) ? FinishState.SKIPPED
                        : FinishState.COMPLETED);
            }
        });
    }

    /** The viewer skips the placement's playing video. */
    public static void skip(String placementId) {
        skipped.add(placementId);
    }

    private interface Event {
        void fire(IUnityAdsListener l);
    }

    private static void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<IUnityAdsListener> copy;
                synchronized (UnityAds.class) {
                    copy = new ArrayList<>(listeners);
                }
                for (IUnityAdsListener l : copy) {
                    event.fire(l);
                }
            }
        });
    }
}
