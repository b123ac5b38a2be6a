/*
 * Builds one JSON event per call from an ad unit, a line item, a request id, content and an error,
 * and POSTs it to the configured server's /adtrack path. Each public method fixes the event name
 * and passes only the arguments that event has. The body is built and logged on the calling
 * thread, then sent on one background thread.
 */
package com.tornerel.ads.core.api.tracker;

import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;
import com.tornerel.ads.core.internal.utils.HttpUtil;
import com.tornerel.ads.core.internal.utils.ImeiUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports ad unit requests, loads, failures and closes, and line item shows and clicks, to the
 * SDK's server (the test server setting; no other address is known), one POST per event, in
 * order, off the calling thread.
 */
public class TorneRelAdsTracker {
    private static final String TAG = "Tracker";
    /**
     * Created eagerly; its executor is not shut down in this class, so the worker thread keeps
     * running once started.
     */
    private static final TorneRelAdsTracker sInstance = new TorneRelAdsTracker();
    /**
     * One worker thread keeps the POSTs serial and in the order they were queued.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static TorneRelAdsTracker getInstance() {
        return sInstance;
    }

    public void trackAdUnitRequest(AdUnit adUnit) {
        track("request", adUnit, null, null, null, null);
    }

    public void trackAdUnitLoaded(AdUnit adUnit) {
        track("loaded", adUnit, null, null, null, null);
    }

    public void trackAdUnitFailedToLoad(AdUnit adUnit, AdError error) {
        track("failed", adUnit, null, null, null, error);
    }

    public void trackAdUnitClosed(AdUnit adUnit) {
        track("closed", adUnit, null, null, null, null);
    }

    public void trackAdCallShow(ILineItem lineItem, String requestId, AdContentInfo contentInfo) {
        track("shown", null, lineItem, requestId, contentInfo, null);
    }

    public void trackAdClicked(ILineItem lineItem, String requestId, AdContentInfo contentInfo) {
        track("clicked", null, lineItem, requestId, contentInfo, null);
    }

    private void track(String event, AdUnit adUnit, ILineItem lineItem, String requestId,
                       AdContentInfo contentInfo, AdError error) {
        // Read on every event, so a change to the setting applies from the next event; an empty or
        // null value drops the event before any JSON is built.
        final String server = TorneRelAds.getDefault().getTestServer();
        if (TextUtils.isEmpty(server)) {
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            body.put("app_id", TorneRelAds.getDefault().getAppId());
            body.put("device_id", ImeiUtil.getDeviceId());
            // For a LineItemImpl the ad unit comes from the item, replacing the null passed by
            // trackAdCallShow and trackAdClicked; any other ILineItem adds no unit, line item or
            // network fields.
            if (lineItem instanceof LineItemImpl) {
                LineItemImpl item = (LineItemImpl) lineItem;
                adUnit = item.getAdUnit();
                body.put("line_item", item.getUuid());
                body.put("network", item.getNetwork().getNetworkName());
            }
            if (adUnit != null) {
                body.put("ad_unit_id", adUnit.getId());
                body.put("ad_type", adUnit.getTypeName());
            }
            // JSONObject.put with a null value removes the key, so the four unit-level events
            // carry no request_id.
            body.put("request_id", requestId);
            if (contentInfo != null) {
                body.put("content", contentInfo.toString());
            }
            if (error != null) {
                body.put("error", error.getCode());
                body.put("error_message", error.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, body.toString());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The body is not changed after submission, so the worker sends the same fields
                // that were logged.
                HttpUtil.request(server + "/adtrack", body.toString());
            }
        });
    }
}
