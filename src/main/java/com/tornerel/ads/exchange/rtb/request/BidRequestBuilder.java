/*
 * Assembles the bid body as a JSONObject and returns it as text. The four-argument build turns a
 * splash slot into an interstitial banner impression sized to the screen in dp. It then delegates
 * to the general build, which BidClient also calls directly. Device fields, ids and the connection
 * type are read fresh on every call.
 */
package com.tornerel.ads.exchange.rtb.request;

import android.content.Context;
import android.util.DisplayMetrics;

import com.tornerel.ads.exchange.DspMob;
import com.tornerel.ads.exchange.device.Device;
import com.tornerel.ads.exchange.device.info.app.AppInfo;
import com.tornerel.ads.exchange.device.info.network.ConnectionHelper;
import com.tornerel.ads.exchange.deviceinfo.DeviceId;
import com.tornerel.ads.exchange.imp.Banner;
import com.tornerel.ads.exchange.imp.Impression;
import com.tornerel.ads.exchange.net.IpHelper;
import com.tornerel.ads.exchange.net.adid.AdIdHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The OpenRTB-like bid request body: id, one imp (id "1"), app (tag id, bundle, version,
 * publisher name), device (with the device ids in ext) and test.
 */
public class BidRequestBuilder {

    /** A full-screen banner slot (the splash). */
    public static String build(Context context, String tagId, String adUnitId, float bidFloor) {
        // screenDp is read twice, taking width from [0] and height from [1]. For example,
        // 1080×2400 px at density 2.75 gives a 392×872 dp banner.
        Impression.ImpressionBuilder imp = Impression.builder().setTagId(adUnitId).setBidFloor(bidFloor)
                .setInterstitial(1).setBanner(Banner.builder().setWidth(screenDp(context)[0]).setHeight(screenDp(context)[1]));
        return build(context, tagId, imp);
    }

    /** The screen's width and height in dp. */
    public static int[] screenDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The casts truncate, so 1080 / 2.75 = 392.7 becomes 392.
        return new int[] {(int) (dm.widthPixels / dm.density), (int) (dm.heightPixels / dm.density)};
    }

    public static String build(Context context, String tagId, Impression.ImpressionBuilder imp) {
        JSONObject request = new JSONObject();
        try {
            // A new random UUID gives each request a distinct id.
            request.put("id", UUID.randomUUID().toString());
            // The single impression always gets id "1". put overwrites any id already in the
            // impression's JSON.
            request.put("imp", new JSONArray().put(imp.build().toJson().put("id", "1")));
            JSONObject app = new JSONObject();
            app.put("id", tagId);
            app.put("bundle", context.getPackageName());
            app.put("ver", AppInfo.getAppVersion(context));
            app.put("publisher", new JSONObject().put("name", DspMob.getRtbPubName()));
            request.put("app", app);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            JSONObject device = Device.builder()
                    .setWidth(dm.widthPixels).setHeight(dm.heightPixels).setPpi(dm.densityDpi)
                    .setIfa(AdIdHelper.getAdId(context))
                    .setUserAgent(Device.getDefaultUserAgent(context))
                    .setIp(IpHelper.getInstance().getIp())
                    .setConnectionType(ConnectionHelper.getConnectionType(context))
                    .build().toJson();
            // The device ids go under device.ext, replacing any ext the Device JSON already had.
            device.put("ext", DeviceId.builder()
                    .setOaid(DeviceId.getOaidOrAndroidId(context))
                    .setAndroidId(DeviceId.getAndroidId(context))
                    .setImei(DeviceId.getImei(context))
                    .setOrientation(DeviceId.getOrientation(context))
                    .build().toJson());
            request.put("device", device);
            // test is 1 in DspMob test mode, otherwise 0.
            request.put("test", DspMob.isTestMode() ? 1 : 0);
        } catch (JSONException e) {
            // A JSONException stops filling at the failing put. The fields added before it are
            // still returned in the string.
            e.printStackTrace();
        }
        return request.toString();
    }
}
