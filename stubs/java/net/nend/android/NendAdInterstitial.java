// Stand-in for the nend SDK's static interstitial: one global completion listener, loads per spot,
// a show that lays the ad over the activity and reports its tap or close to the click listener.
package net.nend.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NendAdInterstitial {

    /** After a close the spot loads again unless this is false. */
    public static boolean isAutoReloadEnabled = true;

    private static OnCompletionListenerSpot sListener;
    private static final Set<Integer> sLoaded = new HashSet<>();
    private static final Map<Integer, String> sApiKeys = new HashMap<>();
    private static Context sContext;
    private static boolean sShowing;

    public enum NendAdInterstitialStatusCode { SUCCESS, INVALID_REQUEST }

    public enum NendAdInterstitialClickType { CLOSE, DOWNLOAD, INFORMATION }

    public enum NendAdInterstitialShowResult {
        AD_SHOW_SUCCESS, AD_LOAD_INCOMPLETE, AD_REQUEST_INCOMPLETE, AD_DOWNLOAD_INCOMPLETE,
        AD_FREQUENCY_NOT_REACHABLE, AD_SHOW_ALREADY
    }

    public interface OnCompletionListenerSpot {
        void onCompletion(NendAdInterstitialStatusCode status);

        void onCompletion(NendAdInterstitialStatusCode status, int spotId);
    }

    public interface OnClickListenerSpot {
        void onClick(NendAdInterstitialClickType clickType);

        void onClick(NendAdInterstitialClickType clickType, int spotId);
    }

    public static void setListener(OnCompletionListenerSpot listener) {
        sListener = listener;
    }

    /**
     * Only a positive spot id and a non-empty api key are checked here; the nend SDK verifies them
     * with its servers.
     */
    public static void loadAd(Context context, String apiKey, int spotId) {
        sContext = context.getApplicationContext();
        sApiKeys.put(spotId, apiKey);
        AdScreen.post(() -> {
            boolean valid = AdScreen.isValid(spotId, apiKey);
            if (valid) {
                sLoaded.add(spotId);
            }
            if (sListener != null) {
                sListener.onCompletion(valid ? NendAdInterstitialStatusCode.SUCCESS
                        : NendAdInterstitialStatusCode.INVALID_REQUEST, spotId);
            }
        });
    }

    /**
     * Only AD_SHOW_ALREADY, AD_LOAD_INCOMPLETE and AD_SHOW_SUCCESS come back here, and clicks
     * report only DOWNLOAD or CLOSE, never INFORMATION, unlike the nend SDK.
     */
    public static NendAdInterstitialShowResult showAd(Activity activity, int spotId,
                                                      OnClickListenerSpot listener) {
        if (sShowing) {
            return NendAdInterstitialShowResult.AD_SHOW_ALREADY;
        }
        if (!sLoaded.remove(spotId)) {
            return NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
        }
        sShowing = true;
        new AdScreen(activity, "nend interstitial " + spotId) {
            @Override
            void onAdTapped() {
                close();
                end(NendAdInterstitialClickType.DOWNLOAD);
            }

            @Override
            void onClosed() {
                end(NendAdInterstitialClickType.CLOSE);
            }

            private void end(NendAdInterstitialClickType type) {
                sShowing = false;
                listener.onClick(type, spotId);
                if (isAutoReloadEnabled) {
                    loadAd(sContext, sApiKeys.get(spotId), spotId);
                }
            }
        };
        return NendAdInterstitialShowResult.AD_SHOW_SUCCESS;
    }
}
