// Stand-in for the i-mobile SDK's static ad API: spots are registered with their publisher and
// media ids; start readies a registered spot (PARAM for an unknown one); show puts the spot's ad
// views, which click the ad, into the given layout (AD_NOT_READY before a start); native ad data
// is handed to the listener given with the request. Each spot otherwise answers through the
// listener set for it, on the main looper.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ImobileSdkAd {

    private static boolean sTestMode;
    private static final Map<String, String> sSpots = new HashMap<>();
    private static final Map<String, ImobileSdkAdListener> sListeners = new HashMap<>();
    private static final Set<String> sReady = new HashSet<>();

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId,
                                          String spotId) {
        sSpots.put(spotId, publisherId + "/" + mediaId);
    }

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId,
                                              String spotId) {
        registerSpotInline(activity, publisherId, mediaId, spotId);
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        sListeners.put(spotId, listener);
    }

    public static void start(String spotId) {
        post(spotId, listener -> {
            if (!sSpots.containsKey(spotId)) {
                listener.onFailed(FailNotificationReason.PARAM);
            } else if (sReady.add(spotId)) {
                listener.onAdReadyCompleted();
            }
        });
    }

    public static void stop(String spotId) {
        sReady.remove(spotId);
    }

    public static boolean isShowAd(String spotId) {
        return sReady.contains(spotId);
    }

    public static void showAd(Activity activity, String spotId, ViewGroup layout) {
        showAd(activity, spotId, layout, null);
    }

    /** Lays out the params' number of icons; without params, one inline ad. */
    public static void showAd(Activity activity, String spotId, ViewGroup layout,
                              ImobileIconParams iconParams) {
        post(spotId, listener -> {
            if (!sReady.contains(spotId)) {
                listener.onFailed(FailNotificationReason.AD_NOT_READY);
                return;
            }
            layout.removeAllViews();
            int count = iconParams == null ? 1 : iconParams.mIconNumber;
            for (int i = 0; i < count; i++) {
                TextView ad = new TextView(activity);
                ad.setText((iconParams == null ? "i-mobile ad " : "i-mobile icon ")
                        + (sTestMode ? "(test) " : "") + sSpots.get(spotId) + "/" + spotId);
                ad.setOnClickListener(v -> listener.onAdCliclkCompleted());
                layout.addView(ad);
            }
            listener.onAdShowCompleted();
        });
    }

    /** Hands the listener one ad's data for a registered spot (PARAM for an unknown one). */
    public static void getNativeAdData(Activity activity, String spotId,
                                       ImobileSdkAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sSpots.containsKey(spotId)) {
                listener.onNativeAdDataReciveCompleted(
                        Collections.singletonList(new ImobileSdkAdsNativeAdData(spotId, listener)));
            } else {
                listener.onFailed(FailNotificationReason.PARAM);
            }
        });
    }

    private interface Answer {
        void to(ImobileSdkAdListener listener);
    }

    private static void post(String spotId, Answer answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ImobileSdkAdListener listener = sListeners.get(spotId);
            if (listener != null) {
                answer.to(listener);
            }
        });
    }
}
