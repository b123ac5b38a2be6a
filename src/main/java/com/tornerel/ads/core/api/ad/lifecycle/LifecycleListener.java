/*
 * Declares one callback per stage of an Activity's life, each given the Activity it concerns, so a
 * listener can follow the host's screens without subclassing them.
 */
package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Hears the host's Activity life cycle, as ActivityTracker passes it on.
 */
public interface LifecycleListener {
    void onCreate(@NonNull Activity activity);

    void onStart(@NonNull Activity activity);

    void onRestart(@NonNull Activity activity);

    void onResume(@NonNull Activity activity);

    void onPause(@NonNull Activity activity);

    void onStop(@NonNull Activity activity);

    void onDestroy(@NonNull Activity activity);

    /**
     * Back presses are not a life cycle stage in Android's sense, but they reach listeners through
     * this same interface.
     */
    void onBackPressed(@NonNull Activity activity);
}
