/*
 * Describes the device for an ad request and serializes it to a JSONObject. DeviceBuilder fills
 * make, model, OS name and OS version from android.os.Build and the literal "Android". The caller
 * sets screen size, ppi, ifa, IP, connection type and user agent, and build() copies every builder
 * field into a new Device. toJson reads only the instance. getDefaultUserAgent is a separate
 * static helper that resolves the platform user agent once per process; its result can be passed
 * to setUserAgent.
 */
package com.tornerel.ads.exchange.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Device {

    private String make;
    private String model;

    /**
     * The -1 defaults apply only to the private no-argument constructor. build() overwrites them
     * with the builder's values, which start at 0, and toJson skips any dimension that is not
     * above zero in either case.
     */
    private int width = -1;
    private int height = -1;
    private int ppi = -1;

    private String ifa;

    private String os;
    private String osVersion;

    private String userAgent;

    private String ip;

    private int deviceType = -1;
    /**
     * toJson writes this unless it is exactly -1, so the builder's default of 0 is sent as
     * "connectiontype":0.
     */
    private int connectionType = 0;

    /**
     * Process-wide cache shared by every caller of getDefaultUserAgent. It is read once without a
     * lock on the fast path and written only inside the synchronized block.
     */
    private static String cachedUserAgent;
    private static final String systemUserAgent;

    static {
        // Captured once at class load. System.getProperty returns null if "http.agent" is unset,
        // and that null then becomes the fallback.
        systemUserAgent = System.getProperty("http.agent");
    }

    private Device() {
    }

    private Device(DeviceBuilder builder) {
        this.model = builder.model;
        this.make = builder.make;
        this.width = builder.width;
        this.height = builder.height;
        this.ppi = builder.ppi;
        this.ifa = builder.ifa;
        this.os = builder.os;
        this.osVersion = builder.osVersion;
        this.userAgent = builder.userAgent;
        this.ip = builder.ip;
        this.deviceType = builder.deviceType;
        this.connectionType = builder.connectionType;
    }

    @SuppressLint("NewApi")
    public static String getDefaultUserAgent(Context context) {
        String defaultUserAgent = cachedUserAgent;

        if (defaultUserAgent == null) {
            synchronized (Device.class) {
                defaultUserAgent = cachedUserAgent;
                if (defaultUserAgent == null) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // WebSettings.getDefaultUserAgent, available from API 17, needs no
                            // WebView instance. That lets this branch run on any thread.
                            defaultUserAgent = WebSettings.getDefaultUserAgent(context);
                        } else if (Looper.myLooper() == Looper.getMainLooper()) {
                            // Below API 17 a WebView is created only when already on the main
                            // looper's thread, since WebView must be built on the UI thread. A
                            // background caller falls through to the system property instead.
                            defaultUserAgent = new WebView(context).getSettings().getUserAgentString();
                        } else {
                            defaultUserAgent = systemUserAgent;
                        }
                    } catch (Exception e) {
                        defaultUserAgent = systemUserAgent;
                    }
                    // A fallback value is cached too. For example, a first call from a background
                    // thread on an old API level stores systemUserAgent, and a later main-thread
                    // call will not replace it with the WebView string.
                    cachedUserAgent = defaultUserAgent;
                }
            }
        }
        return defaultUserAgent;
    }

    public static DeviceBuilder builder() {
        return new DeviceBuilder();
    }

    /**
     * Each put sits in its own try, so a JSONException on one key still lets the rest be written.
     * Null strings are omitted. For example, width 1080, height 0 and ppi 420 give "w":1080 and
     * "ppi":420 with no "h".
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (this.model != null) {
                jsonObject.put("model", this.model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.make != null) {
                jsonObject.put("make", this.make);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.width > 0) {
                jsonObject.put("w", this.width);
            }

            if (this.height > 0) {
                jsonObject.put("h", this.height);
            }

            if (this.ppi > 0) {
                jsonObject.put("ppi", this.ppi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.ifa != null) {
                jsonObject.put("ifa", this.ifa);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.os != null) {
                jsonObject.put("os", this.os);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.osVersion != null) {
                jsonObject.put("osv", this.osVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.userAgent != null) {
                jsonObject.put("ua", this.userAgent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.ip != null) {
                jsonObject.put("ip", this.ip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (connectionType != -1) {
                jsonObject.put("connectiontype", connectionType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * make, model, os and osVersion have no setters. A built Device therefore always reports the
     * running device's Build values. deviceType also has no setter and stays 0.
     */
    public static class DeviceBuilder {
        public String userAgent;
        private String make = Build.BRAND;
        private String model = Build.MODEL;
        private int width;
        private int height;
        private int ppi;
        private String ifa;
        private String os = "Android";
        private String osVersion = Build.VERSION.RELEASE;
        private String ip;
        private int deviceType;
        private int connectionType;

        public DeviceBuilder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public DeviceBuilder setConnectionType(int connectionType) {
            this.connectionType = connectionType;
            return this;
        }

        public DeviceBuilder setIfa(String ifa) {
            this.ifa = ifa;
            return this;
        }

        public DeviceBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public DeviceBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public DeviceBuilder setPpi(int ppi) {
            this.ppi = ppi;
            return this;
        }

        public DeviceBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Each call creates a fresh Device from the builder's current fields. The builder can be
         * changed and built again without affecting earlier results.
         */
        public Device build() {
            return new Device(this);
        }

    }

}
