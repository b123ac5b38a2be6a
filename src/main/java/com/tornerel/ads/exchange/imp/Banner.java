/*
 * Holds a banner's width and height, copied from BannerBuilder. toJson always writes both under
 * "w" and "h", so an unset dimension is sent as 0.
 */
package com.tornerel.ads.exchange.imp;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner {

    private int width;
    private int height;

    private Banner() {
    }

    private Banner(BannerBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
    }

    /**
     * Unlike Device, zero values are not filtered here. A builder given only setWidth(320)
     * produces {"w":320,"h":0}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("w", width);
            json.put("h", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static BannerBuilder builder() {
        return new BannerBuilder();
    }

    public static class BannerBuilder {
        private int width;
        private int height;

        public BannerBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public BannerBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Banner build() {
            return new Banner(this);
        }
    }

}
