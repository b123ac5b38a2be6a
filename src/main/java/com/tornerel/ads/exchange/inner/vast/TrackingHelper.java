/*
 * Sends one GET per URL through HttpClient, so test-server redirection applies to tracking too.
 * Successful answers are ignored, and failures are only logged with their status code.
 */
package com.tornerel.ads.exchange.inner.vast;

import android.content.Context;

import com.tornerel.ads.exchange.http.HttpClient;
import com.tornerel.ads.exchange.util.Logger;

import java.util.List;

/** Fires tracking URLs: a fire-and-forget GET each. The context may be null. */
public class TrackingHelper {
    public static void fire(Context context, List<String> urls) {
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            HttpClient.request(url, null, new HttpClient.Callback() {
                @Override
                public void onSuccess(String body) {
                }

                @Override
                public void onFail(int errCode) {
                    Logger.log("TrackingHelper", "tracking " + url + " failed: " + errCode);
                }
            });
        }
    }
}
