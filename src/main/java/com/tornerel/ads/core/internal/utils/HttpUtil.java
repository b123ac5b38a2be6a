/*
 * Sends one blocking HTTP request on the calling thread and returns the response body as text.
 * Whether a body is given picks the method. Connecting and reading each wait at most ten seconds.
 * Once a connection has been opened, the finally block disconnects it on every path.
 */
package com.tornerel.ads.core.internal.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP for the config and the tracker.
 */
public class HttpUtil {

    /**
     * GET, or POST of body when it is not null; the answer's text, or null on a failure.
     */
    public static String request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Without a body the default method, GET, is used and nothing is written.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200 yields null without reading the body, including other
            // success codes such as 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream. The 4 KB chunks are collected in
                // memory and decoded once as UTF-8, so a multi-byte character split across two
                // chunks still decodes correctly.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            // Timeouts, unknown hosts and malformed URLs, since MalformedURLException is an
            // IOException, all end here with null.
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
