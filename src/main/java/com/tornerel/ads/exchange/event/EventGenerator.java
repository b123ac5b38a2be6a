/*
 * Builds the JSON body for one analytics event from the SDK's tag id, the ad response's unit,
 * seat, tag and creative ids when a response is given, device and app details, and device
 * identifiers. It also adds a nested event_value object stamped with the current local time. The
 * two buildEvent overloads differ only in whether event_value.description carries a
 * caller-supplied string. If JSON building fails, the method returns an empty string instead of
 * throwing.
 */
package com.tornerel.ads.exchange.event;

import android.content.Context;
import android.os.Build;

import com.tornerel.ads.exchange.DspMob;
import com.tornerel.ads.exchange.device.info.app.AppInfo;
import com.tornerel.ads.exchange.deviceinfo.DeviceId;
import com.tornerel.ads.exchange.device.info.network.ConnectionHelper;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;
import com.tornerel.ads.exchange.net.adid.AdIdHelper;
import com.tornerel.ads.exchange.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EventGenerator {
    public static String buildEvent(Context context, String eventName, ExchangeAdResponse response) {
        String body = "";
        try {
            JSONObject object = new JSONObject();
            object.put("app_id", DspMob.getTagId());
            // With a null response the four ad keys are left out entirely rather than set to
            // empty, so the receiving side must accept events without them.
            if (response != null) {
                object.put("aduint_id", response.getAdUnitId());
                object.put("seat_id", response.getSeatId());
                object.put("tagid", response.getTagId());
                object.put("crid", response.getCreativeId());
            }
            // med_id and req_id are always empty strings, while os is the fixed integer 1 and
            // sdk_v the fixed integer 16.
            object.put("med_id", "");
            object.put("os", 1);
            object.put("os_v", Build.VERSION.RELEASE);
            object.put("model", Build.MODEL);
            object.put("brand", Build.BRAND);
            object.put("conn_type", ConnectionHelper.getConnectionType(context));
            object.put("app_v", AppInfo.getAppVersion(context));
            object.put("sdk_v", 16);
            object.put("req_id", "");
            // Identifiers are looked up again on every call; gaid comes from AdIdHelper, which
            // caches its first lookup and gives "NONE" for a null context or a failed lookup.
            object.put("imei", DeviceId.getImei(context));
            object.put("gaid", AdIdHelper.getAdId(context));
            object.put("aid", DeviceId.getAndroidId(context));
            object.put("oaid", DeviceId.getOaidOrAndroidId(context));
            object.put("event_name", eventName);
            // Only time is filled in this nested object; the other per-event fields are sent as
            // empty strings.
            JSONObject event_value = new JSONObject();
            event_value.put("time", getTimestamp());
            event_value.put("description","");
            event_value.put("result", "");
            event_value.put("source", "");
            event_value.put("ecpm","");
            object.put("event_value", event_value);
            // The whole payload, identifiers included, is logged before it is returned.
            Logger.log("EventGenerator", "the json info" + object.toString());
            body = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;

    }

    /**
     * Identical to the three-argument overload except that the caller's description goes into
     * event_value.description.
     */
    public static String buildEvent(Context context, String eventName, ExchangeAdResponse response ,String description) {
        String body = "";
        try {
            JSONObject object = new JSONObject();
            object.put("app_id", DspMob.getTagId());
            if (response != null) {
                object.put("aduint_id", response.getAdUnitId());
                object.put("seat_id", response.getSeatId());
                object.put("tagid", response.getTagId());
                object.put("crid", response.getCreativeId());
            }
            object.put("med_id", "");
            object.put("os", 1);
            object.put("os_v", Build.VERSION.RELEASE);
            object.put("model", Build.MODEL);
            object.put("brand", Build.BRAND);
            object.put("conn_type", ConnectionHelper.getConnectionType(context));
            object.put("app_v", AppInfo.getAppVersion(context));
            object.put("sdk_v", 16);
            object.put("req_id", "");
            object.put("imei", DeviceId.getImei(context));
            object.put("gaid", AdIdHelper.getAdId(context));
            object.put("aid", DeviceId.getAndroidId(context));
            object.put("oaid", DeviceId.getOaidOrAndroidId(context));
            object.put("event_name", eventName);
            JSONObject event_value = new JSONObject();
            event_value.put("time", getTimestamp());
            event_value.put("description",description);
            event_value.put("result", "");
            event_value.put("source", "");
            event_value.put("ecpm","");
            object.put("event_value", event_value);
            Logger.log("EventGenerator", "the json info" + object.toString());
            body = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;

    }

    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * threads. The pattern gives local time with a colon-free offset; a clock reading 14:05:09 at
     * UTC+8 ends in "T14:05:09+0800".
     */
    public static String getTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date());
    }
}
