// Stand-in for Mintegral's native handler: a load answers with "ad_num" campaigns made from the
// unit id (an empty unit id fails); a click on a registered view reports the campaign's click.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtgNativeHandler {

    private final String unitId;
    private final int count;
    private NativeListener.NativeAdListener listener;

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        unitId = (String) properties.get("unit_id");
        Object adNum = properties.get("ad_num");
        count = adNum instanceof Integer ? (Integer) adNum : 1;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in opens no landing page, so there is no redirection or download to track. */
    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    public void load() {
        post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onAdLoadError("empty unit id");
                return;
            }
            // Campaigns are made locally from the unit id, one per "ad_num" (1 when absent or not
            // an Integer), with no ad request, unlike the SDK.
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                campaigns.add(new Campaign(unitId, i));
            }
            listener.onAdLoaded(campaigns, 0);
        });
    }

    void fail(String message) {
        post(() -> listener.onAdLoadError(message));
    }

    public void registerView(View view, List<View> views, Campaign campaign) {
        List<View> clickable = new ArrayList<>(views);
        if (view != null) {
            clickable.add(view);
        }
        for (View v : clickable) {
            v.setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onAdClick(campaign);
                }
            });
        }
        // The impression is reported right after each registration here, without checking that the
        // view is on screen as the SDK does.
        post(() -> listener.onLoggingImpression(0));
    }

    public void release() {
        listener = null;
    }

    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }
}
