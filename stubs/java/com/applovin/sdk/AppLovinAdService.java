// Stand-in for AppLovin's ad service: bid tokens and ad loads, answered on the main looper. A zone
// load always fills (no zone id means the app's default zone); a load for a bid's ad token fails
// with INVALID_REQUEST when the token is empty.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class AppLovinAdService {

    public static final int INVALID_REQUEST = -8;

    private final Context mContext;

    AppLovinAdService(Context context) {
        mContext = context;
    }

    public String getBidToken() {
        return "applovin-" + mContext.getPackageName() + "-" + UUID.randomUUID();
    }

    public void loadNextAdForAdToken(String adToken, AppLovinAdLoadListener listener) {
        answer(listener, !TextUtils.isEmpty(adToken));
    }

    /** Loads the next ad of the zone ({@code null}: the default zone). */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        answer(listener, true);
    }

    private static void answer(final AppLovinAdLoadListener listener, final boolean fill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.adReceived(new AppLovinAd() {
                    });
                } else {
                    listener.failedToReceiveAd(INVALID_REQUEST);
                }
            }
        });
    }
}
