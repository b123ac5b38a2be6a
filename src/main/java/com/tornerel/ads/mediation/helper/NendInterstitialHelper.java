/*
 * Routes interstitial completion events from the Nend SDK's single static listener to any number
 * of listeners, each tied to a spot id. A lazily created shared instance owns a synchronized set
 * of these listeners. Callers register a CustomOnCompletionListenerSpot, and init must have run
 * once for any event to reach them. On each spot-scoped completion, every registered listener is
 * called, and those whose spot id matches are then dropped from the set.
 */
package com.tornerel.ads.mediation.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.nend.android.NendAdInterstitial;

public class NendInterstitialHelper {

    private static NendInterstitialHelper sInstance;

    private boolean mHasInitialized;

    private Set<CustomOnCompletionListenerSpot> mCustomListenerSet;

    public static NendInterstitialHelper getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (NendInterstitialHelper.class) {
                if (sInstance == null) {
                    sInstance = new NendInterstitialHelper();
                }
            }
        }
        return sInstance;
    }

    private NendInterstitialHelper() {
        mHasInitialized = false;
        // A synchronized set is used because the SDK callback reads and edits the set without
        // holding this object's monitor, so each single set operation still takes the set's own
        // lock.
        mCustomListenerSet = Collections.synchronizedSet(new HashSet<CustomOnCompletionListenerSpot>());
    }

    public synchronized void registerAdListener(CustomOnCompletionListenerSpot listener) {
        // Set semantics apply: registering an equal listener twice keeps one entry, and both
        // register and unregister go by the listener's equals.
        mCustomListenerSet.add(listener);
    }

    public synchronized void unRegisterAdListener(CustomOnCompletionListenerSpot listener) {
        mCustomListenerSet.remove(listener);
    }

    public synchronized void init() {
        // The flag makes later init calls do nothing, so the static SDK listener and the
        // auto-reload setting are installed only once.
        if (!mHasInitialized) {
            mHasInitialized = true;
            NendAdInterstitial.setListener(new NendAdInterstitial.OnCompletionListenerSpot() {
                // Only the spot-scoped overload below dispatches to registered listeners; events
                // without a spot id are dropped here.
                @Override
                public void onCompletion(NendAdInterstitial.NendAdInterstitialStatusCode status) {
                    // Do Nothing
                }

                @Override
                public void onCompletion(NendAdInterstitial.NendAdInterstitialStatusCode status, int spotId) {
                    // Every registered listener receives every spot's completion, not only its
                    // own. Matching listeners are unregistered after this one callback. The loop
                    // runs over a copy taken under the set's lock, so a listener registered or
                    // removed meanwhile (even by a callback) does not break it.
                    Set<CustomOnCompletionListenerSpot> unRegisterListenerSet = new HashSet<>();
                    if (!mCustomListenerSet.isEmpty()) {
                        for (CustomOnCompletionListenerSpot listener : new ArrayList<>(mCustomListenerSet)) {
                            listener.onCompletion(status, spotId);

                            if (listener.mSpotId == spotId) {
                                unRegisterListenerSet.add(listener);
                            }
                        }
                    }

                    // Removal happens after every listener has been called, so a matching listener
                    // still gets this completion before it leaves the set.
                    mCustomListenerSet.removeAll(unRegisterListenerSet);
                }
            });

            // Disable AutoReload
            NendAdInterstitial.isAutoReloadEnabled = false;
        }
    }

    /**
     * Subclasses supply onCompletion. The spot id set in the constructor is what the helper
     * compares with the SDK's spotId to decide when to drop the listener.
     */
    public static abstract class CustomOnCompletionListenerSpot implements NendAdInterstitial.OnCompletionListenerSpot {
        private int mSpotId;

        public CustomOnCompletionListenerSpot(int spotId) {
            mSpotId = spotId;
        }
    }

}
