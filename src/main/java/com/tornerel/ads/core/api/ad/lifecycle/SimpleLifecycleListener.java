/*
 * Gives every LifecycleListener callback an empty body, so a subclass overrides only the events it
 * needs and ignores the rest.
 */
package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * A LifecycleListener that does nothing; override the events you need.
 */
public class SimpleLifecycleListener implements LifecycleListener {
    /**
     * Every method here ignores its Activity and does nothing, so an override need not call super
     * and loses nothing if it does.
     */
    @Override
    public void onCreate(@NonNull Activity activity) {
    }

    @Override
    public void onStart(@NonNull Activity activity) {
    }

    @Override
    public void onRestart(@NonNull Activity activity) {
    }

    @Override
    public void onResume(@NonNull Activity activity) {
    }

    @Override
    public void onPause(@NonNull Activity activity) {
    }

    @Override
    public void onStop(@NonNull Activity activity) {
    }

    @Override
    public void onDestroy(@NonNull Activity activity) {
    }

    @Override
    public void onBackPressed(@NonNull Activity activity) {
    }
}
