/*
 * Describes one download through chained setters, each of which returns the request. The queue
 * reads the source and destination URIs, the priority, the retry policy and the listener when a
 * job runs, while the tag is only stored for callers.
 */
package com.tornerel.ads.exchange.downloader.core;

import android.net.Uri;

/** One file to download: from a URI to a destination file URI, with its listener. */
public class DownloadRequest {
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final Uri uri;
    /**
     * Must be set before the request runs, because the queue writes to its path. If it is null,
     * every attempt that gets a 200 throws, and the listener finally gets onDownloadFailed.
     */
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    /**
     * One retry with a 10-second timeout, so two attempts unless the policy is replaced.
     */
    private RetryPolicy retryPolicy = new RetryPolicy(1, 10000);
    private Object tag;
    private DownloadStatusListener statusListener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    public Priority getPriority() {
        return priority;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public DownloadStatusListener getStatusListener() {
        return statusListener;
    }
}
