/*
 * Each send runs on a pooled background thread: it rewrites the URL through redirect, writes a
 * body only for POST, reads the body of a qualifying 2xx answer and then posts the outcome to the
 * main thread. Callbacks are only ever run through MAIN.post, never on the worker thread. fetch is
 * a separate blocking path that skips redirect and returns raw bytes.
 */
package com.tornerel.ads.exchange.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.ads.exchange.DspMob;
import com.tornerel.ads.exchange.inner.imageutil.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP for the exchange. The answer comes on the main thread: a 2xx status other than
 * 204 gives onSuccess with the trimmed body, any other status gives onFail with that status, a
 * timeout gives 408 and any other failure -1.
 */
public class HttpClient {
    private static final int TIMEOUT_MS = 10000;
    /**
     * A cached pool starts a new thread whenever none is idle, so many tracking GETs sent at once
     * run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuccess(String body);

        void onFail(int errCode);
    }

    /** A GET. */
    public static void request(String url, String contentType, Callback callback) {
        // The content type has no effect on a GET, because it is only set when a body is sent.
        send("GET", url, contentType, null, callback);
    }

    /** A POST of body; a null content type sends JSON. */
    public static void request(String url, String contentType, String body, Callback callback) {
        send("POST", url, contentType, body, callback);
    }

    private static void send(final String method, final String url, final String contentType,
                             final String body, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status;
                String result = null;
                try {
                    // Only this asynchronous path is redirected; fetch connects to the URL exactly
                    // as given.
                    HttpURLConnection conn = (HttpURLConnection) new URL(redirect(url)).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod(method);
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType != null ? contentType : "application/json");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    status = conn.getResponseCode();
                    // 204 is left out because it carries no body; result stays null and the caller
                    // gets onFail(204). A 2xx body that trims to empty still counts as success and
                    // is delivered as an empty string.
                    if (status >= 200 && status < 300 && status != 204) {
                        result = readAll(conn.getInputStream()).trim();
                    }
                    // This is reached only when nothing threw. A failure while reading a 200 body
                    // lands in a catch and reports 408 or -1.
                    conn.disconnect();
                } catch (SocketTimeoutException e) {
                    status = 408;
                } catch (Exception e) {
                    status = -1;
                }
                // Copies into finals for the posted runnable. Whether text is null is what decides
                // between success and failure.
                final int code = status;
                final String text = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            callback.onSuccess(text);
                        } else {
                            callback.onFail(code);
                        }
                    }
                });
            }
        });
    }

    /**
     * With DspMob's test server set, a fixed https address (the event and IP-check servers) goes to
     * it instead: https://host/path becomes SERVER/host/path.
     */
    static String redirect(String url) {
        String server = DspMob.getTestServer();
        // An empty or null test server leaves every URL unchanged, and so does a URL that is not
        // https.
        if (!TextUtils.isEmpty(server) && url.startsWith("https://")) {
            return server + "/" + url.substring("https://".length());
        }
        return url;
    }

    /** A blocking GET (call it off the main thread): the body of a 200 answer, else null. */
    public static byte[] fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200, including other 2xx codes, and any exception both give
            // null, so callers cannot tell the two kinds of failure apart.
            return conn.getResponseCode() == 200 ? readBytes(conn.getInputStream()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readBytes(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copyStream(in, out, null, 8192);
            return out.toByteArray();
        } finally {
            // Closes the stream even when the copy throws.
            StreamUtils.closeQuietly(in);
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }
}
