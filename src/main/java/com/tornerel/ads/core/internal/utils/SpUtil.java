/*
 * Wraps one private SharedPreferences file named tornerel_ads behind a shared instance. Until init
 * has supplied a context, reads return null and writes are dropped.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values (the last config).
 */
public class SpUtil {
    private static final SpUtil sDefault = new SpUtil();
    private SharedPreferences mPreferences;

    public static SpUtil getDefault() {
        return sDefault;
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences("tornerel_ads", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mPreferences != null ? mPreferences.getString(key, null) : null;
    }

    public void putString(String key, String value) {
        if (mPreferences != null) {
            // apply writes to disk in the background, so this returns at once.
            mPreferences.edit().putString(key, value).apply();
        }
    }
}
