/*
 * A lazily created singleton caches an IP address fetched from checkip.amazonaws.com. init stores
 * the application context and starts the first fetch. getIp returns the cached value or, while
 * that is empty, returns "" and starts a fetch; the fetching flag stops requests from overlapping.
 * A failed or empty result is retried five seconds later on the main looper, repeating until a
 * non-empty body arrives.
 */
package com.tornerel.ads.exchange.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.ads.exchange.http.HttpClient;

public class IpHelper {

    private static IpHelper instance;

    /**
     * The locked second check stops two first callers from each constructing an instance.
     */
    public static IpHelper getInstance() {
        if (instance == null) {
            synchronized (IpHelper.class) {
                if (instance == null) {
                    instance = new IpHelper();
                }
            }
        }
        return instance;
    }

    private final String tag;
    private Context context;
    private String ip;
    private boolean fetching;

    private IpHelper() {
        tag = "IpHelper";
    }

    public void init(Context context) {
        // The application context is kept so the singleton does not hold on to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
        getIp();
    }

    public String getIp() {
        if (TextUtils.isEmpty(ip)) {
            requestIp();
            return "";
        }
        return ip;
    }

    private void requestIp() {
        if (!fetching) {
            fetching = true;
            HttpClient.request("https://checkip.amazonaws.com", null, new HttpClient.Callback() {
                @Override
                public void onSuccess(String result) {
                    // The response body is stored as the address exactly as received.
                    ip = result;
                    if (TextUtils.isEmpty(ip)) {
                        scheduleRetry();
                    }
                    fetching = false;
                }

                @Override
                public void onFail(int errorCode) {
                    // The flag is cleared before the retry is scheduled so the delayed requestIp
                    // is not skipped.
                    fetching = false;
                    scheduleRetry();
                }
            });
        }
    }

    // Retries the lookup on the main thread after five seconds.
    private void scheduleRetry() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                requestIp();
            }
        }, 5000);
    }

}
