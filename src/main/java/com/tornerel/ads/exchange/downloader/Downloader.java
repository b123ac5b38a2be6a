/*
 * Holds one process-wide download engine. init creates its queue on the first call only, and
 * getDownloadManager returns null until init has run.
 */
package com.tornerel.ads.exchange.downloader;

import android.content.Context;

import com.tornerel.ads.exchange.downloader.core.DownloadQueue;
import com.tornerel.ads.exchange.downloader.core.RetryPolicy;

/** The APK download engine: one queue and the retry policy its requests use. */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    /**
     * Two retries mean three attempts, each with a 20-second timeout; a request uses this policy
     * only when a caller passes it to setRetryPolicy.
     */
    private final RetryPolicy retryPolicy = new RetryPolicy(2, 20000);
    private DownloadQueue downloadManager;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadQueue();
        }
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public DownloadQueue getDownloadManager() {
        return downloadManager;
    }
}
