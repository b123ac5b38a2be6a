/*
 * Fans one stream of Activity callbacks out to any number of LifecycleListeners through a single
 * process-wide instance. Each on* method loops over the current listeners, and only start, stop
 * and destroy also touch the set of stopped Activities.
 */
package com.tornerel.ads.core.internal.lifecycle;

import android.app.Activity;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the host's Activity events on to the registered listeners. Android reports no restart to
 * the application callbacks, so a start that follows a stop of the same Activity is told as
 * onRestart, then onStart.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    /**
     * CopyOnWriteArrayList lets a listener register or unregister inside a callback while the
     * running loop keeps iterating its snapshot.
     */
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Weak keys let a stopped Activity be collected even if its destroy is never reported; the set
     * is not thread-safe by itself, hence the synchronized blocks.
     */
    private final Set<Activity> stopped = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void registerLifecycleListener(LifecycleListener listener) {
        // A listener already present is not added again, so it hears each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterLifecycleListener(LifecycleListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void onCreate(Activity activity) {
        for (LifecycleListener listener : listeners) listener.onCreate(activity);
    }

    public void onStart(Activity activity) {
        boolean restart;
        synchronized (stopped) {
            // True only when this Activity's stop was recorded; e.g. onStop(A) then onStart(A)
            // sends onRestart and onStart, while a first onStart(A) sends onStart alone.
            restart = stopped.remove(activity);
        }
        if (restart) {
            for (LifecycleListener listener : listeners) listener.onRestart(activity);
        }
        for (LifecycleListener listener : listeners) listener.onStart(activity);
    }

    public void onResume(Activity activity) {
        for (LifecycleListener listener : listeners) listener.onResume(activity);
    }

    public void onPause(Activity activity) {
        for (LifecycleListener listener : listeners) listener.onPause(activity);
    }

    public void onStop(Activity activity) {
        synchronized (stopped) {
            stopped.add(activity);
        }
        for (LifecycleListener listener : listeners) listener.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        synchronized (stopped) {
            // Clears the marker so a destroyed Activity leaves no entry behind.
            stopped.remove(activity);
        }
        for (LifecycleListener listener : listeners) listener.onDestroy(activity);
    }

    public void onBackPressed(Activity activity) {
        for (LifecycleListener listener : listeners) listener.onBackPressed(activity);
    }
}
