/*
 * Each queued request becomes a job on a two-thread pool whose waiting line is a priority queue,
 * so when both threads are busy the highest-priority waiting job starts next. A job tries the
 * transfer up to max retries plus one times and streams a 200 answer into the destination file.
 * Progress after each chunk, and then one final outcome, are posted to the main thread. The
 * request's listener is looked up only when each post runs, so a listener set or cleared later
 * still takes effect.
 */
package com.tornerel.ads.exchange.downloader.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs downloads on two worker threads, higher priority first, each with its retries; progress
 * and the end reach the request's listener on the main thread.
 */
public class DownloadQueue {
    private final AtomicInteger ids = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Core and maximum are both 2, so the two threads stay and further jobs wait in the priority
     * queue. That queue needs every queued Runnable to be Comparable, which is why only Job
     * instances are executed here.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>());

    /** Queues the request and returns its id. */
    public int add(final DownloadRequest request) {
        // The id is counted apart from the job; nothing in this class looks a job up by it.
        final int id = ids.incrementAndGet();
        executor.execute(new Job(request));
        return id;
    }

    private final class Job implements Runnable, Comparable<Job> {
        private final DownloadRequest request;

        Job(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Job other) {
            // The reversed ordinal difference puts HIGH before LOW: comparing a HIGH job with a
            // LOW one gives 0 - 2 = -2, so the HIGH job sorts first.
            return other.request.getPriority().ordinal() - request.getPriority().ordinal();
        }

        @Override
        public void run() {
            String error = null;
            int code = -1;
            // With the default policy of one retry this runs attempts 0 and 1. A non-200 status
            // and an exception each use up one attempt.
            for (int attempt = 0; attempt <= request.getRetryPolicy().getMaxRetries(); attempt++) {
                try {
                    code = fetch();
                    if (code == 200) {
                        post(code, null);
                        return;
                    }
                    error = "HTTP " + code;
                } catch (Exception e) {
                    // code keeps the status of the last attempt that returned one, because an
                    // attempt that throws leaves it unchanged; it stays -1 only when every attempt
                    // threw.
                    error = e.toString();
                }
            }
            post(code, error);
        }

        private int fetch() throws Exception {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            conn.setConnectTimeout(request.getRetryPolicy().getTimeoutMs());
            conn.setReadTimeout(request.getRetryPolicy().getTimeoutMs());
            int status = conn.getResponseCode();
            if (status != 200) {
                return status;
            }
            // This is -1 when the server sends no length, and progress then reports 0 percent.
            final long total = conn.getContentLength();
            File file = new File(request.getDestinationUri().getPath());
            file.getParentFile().mkdirs();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // A copy is needed because the posted runnable can only capture an effectively
                    // final value of this chunk's running count.
                    final long downloaded = done;
                    // Example: with total 2000 and downloaded 500 the percentage is 500 * 100 /
                    // 2000 = 25. done is a long, so the product does not overflow int.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.getStatusListener() != null) {
                                request.getStatusListener().onProgress(request, total, downloaded,
                                        total > 0 ? (int) (downloaded * 100 / total) : 0);
                            }
                        }
                    });
                }
            }
            return status;
        }

        /** The end: complete without an error, else failed with the last status (-1: none). */
        private void post(final int code, final String error) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusListener listener = request.getStatusListener();
                    if (listener == null) {
                        return;
                    }
                    if (error == null) {
                        listener.onDownloadComplete(request);
                    } else {
                        listener.onDownloadFailed(request, code, error);
                    }
                }
            });
        }
    }
}
