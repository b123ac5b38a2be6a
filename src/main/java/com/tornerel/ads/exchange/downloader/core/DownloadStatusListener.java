package com.tornerel.ads.exchange.downloader.core;

/** A download's progress and end, on the main thread. */
public interface DownloadStatusListener {
    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
