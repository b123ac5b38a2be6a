package com.tornerel.ads.exchange.downloader.core;

/** How often a failed download is tried again, and each try's timeout. */
public class RetryPolicy {
    private final int maxRetries;
    private final int timeoutMs;

    public RetryPolicy(int maxRetries, int timeoutMs) {
        this.maxRetries = maxRetries;
        this.timeoutMs = timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }
}
