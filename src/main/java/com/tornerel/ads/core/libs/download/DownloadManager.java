package com.tornerel.ads.core.libs.download;

import android.content.Context;

/**
 * The SDK's file download manager. init keeps the application context, so no Activity is held;
 * later calls keep the first one.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    private Context context;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }
}
