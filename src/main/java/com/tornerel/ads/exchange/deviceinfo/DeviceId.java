/*
 * Gathers device identifiers and screen orientation and serializes them to a JSONObject. The
 * static helpers read ANDROID_ID, an OAID with ANDROID_ID as fallback, the IMEI of slot 0 through
 * reflection, and orientation mapped to 0, 1 or -1. They touch no instance. Values reach a
 * DeviceId only through DeviceIdBuilder setters, and build() copies them. toJson writes the
 * identifiers that are not null and always writes orientation.
 */
package com.tornerel.ads.exchange.deviceinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tornerel.ads.exchange.util.Logger;
import com.tornerel.ads.exchange.util.OaidHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceId {
    private String oaid;
    private String androidId;
    private String imei;
    private String mac;
    private int orientation = -1;

    private DeviceId() {
    }

    private DeviceId(DeviceIdBuilder builder) {
        this.oaid = builder.oaid;
        this.androidId = builder.androidId;
        this.imei = builder.imei;
        this.mac = builder.mac;
        this.orientation = builder.orientation;
    }

    /**
     * Returns Settings.Secure.ANDROID_ID as stored, which may be null, and logs it.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Logger.log("ext","the android id is " + androidId );

        return androidId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty OAID also falls back to ANDROID_ID.
     * The returned string does not say which identifier it is.
     */
    public static String getOaidOrAndroidId(Context context) {
        String oaid = OaidHelper.getInstance().getOaid();

        if (!TextUtils.isEmpty(oaid)) {
            Logger.log("ext","the oaid is " + oaid );
        } else {
            oaid = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Logger.log("ext","the android id is " + oaid );
        }

        return oaid;
    }

    /**
     * Any exception thrown inside the reflected getImei, such as a SecurityException without
     * permission, arrives wrapped in InvocationTargetException. The result is "" whenever the
     * method is missing, the call fails or it returns null, so this method never returns null on
     * those paths.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> clazz = tm.getClass();
        try {
            // Reads the IMEI of the first slot through reflection
            Method method = clazz.getDeclaredMethod("getImei", int.class);
            Object imei = method.invoke(tm,0);
            Logger.log("ext","IMEI1 : "+imei);
            return imei == null ? "" : imei.toString();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static int getOrientation(Context context) {
        int orientation;

        // 0 = portrait, 1 = landscape, -1 = unknown
        Configuration configuration = context.getResources().getConfiguration();
        // Any value other than the two handled constants, including ORIENTATION_UNDEFINED, maps to
        // -1. For example, a phone held sideways reports ORIENTATION_LANDSCAPE and yields 1.
        switch(configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = 0;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = 1;
                break;
            default:
                orientation = -1;
        }

        return orientation;
    }

    /**
     * Null identifiers are left out, but an empty string is not. A DeviceId built with getImei's
     * "" result still writes "imei":"".
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (this.oaid != null) {
                jsonObject.put("oaid", this.oaid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.androidId != null) {
                jsonObject.put("androidid", this.androidId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.imei != null) {
                jsonObject.put("imei", this.imei);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.mac != null) {
                jsonObject.put("mac", this.mac);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Written even when -1, which a DeviceId built without setOrientation reports.
            jsonObject.put("orientation", orientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static DeviceIdBuilder builder() {
        return new DeviceIdBuilder();
    }

    /**
     * orientation starts at -1 so that a DeviceId built without setOrientation serializes as
     * unknown rather than portrait.
     */
    public static class DeviceIdBuilder {
        private String oaid;
        private String androidId;
        private String imei;
        private String mac;
        private int orientation = -1;

        public DeviceIdBuilder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public DeviceIdBuilder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public DeviceIdBuilder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public DeviceIdBuilder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public DeviceIdBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public DeviceId build() {
            return new DeviceId(this);
        }

    }

}
