/*
 * Assembles one impression: tag id, secure flag, bid floor, interstitial flag, and optional
 * Banner, Video and Native parts. ImpressionBuilder builds each part from its own builder at the
 * moment its setter is called, and build() copies the results into an Impression. toJson always
 * writes "secure", "instl" and "bidfloor". It adds "tagid", "banner", "video" and "native" only
 * when set, nesting each part's own toJson output.
 */
package com.tornerel.ads.exchange.imp;

import org.json.JSONException;
import org.json.JSONObject;

public class Impression {

    private String tagId;
    private int secure;
    private float bidFloor;
    private Banner banner;
    private Video video;
    private Native nativeAd;
    private int interstitial;

    private Impression() { }

    private Impression(ImpressionBuilder builder) {
        this.tagId = builder.tagId;
        this.bidFloor = builder.bidFloor;
        this.banner = builder.banner;
        this.video = builder.video;
        this.nativeAd = builder.nativeAd;
        this.secure = builder.secure;
        this.interstitial = builder.interstitial;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("secure", secure);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.tagId != null) {
                json.put("tagid", this.tagId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("instl", interstitial);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The float is widened to double by JSONObject.put. The default 0.05f is therefore
            // serialized as 0.05000000074505806.
            json.put("bidfloor", this.bidFloor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.banner != null) {
                // The nested object is produced fresh by Banner.toJson on every call, so repeated
                // toJson calls do not share JSON instances.
                json.put("banner", this.banner.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.video != null) {
                json.put("video", this.video.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.nativeAd != null) {
                json.put("native", this.nativeAd.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static ImpressionBuilder builder() {
        return new ImpressionBuilder();
    }

    public static class ImpressionBuilder {
        private String tagId;
        /**
         * These defaults apply when the setters are not called: secure 1, bid floor 0.05 and
         * interstitial 0.
         */
        private int secure = 1;
        private float bidFloor = 0.05f;
        private Banner banner;
        private Video video;
        private Native nativeAd;
        private int interstitial;

        public ImpressionBuilder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public ImpressionBuilder setBidFloor(float bidFloor) {
            this.bidFloor = bidFloor;
            return this;
        }

        /**
         * The part is built immediately. Changes made to the passed builder afterwards do not
         * reach this impression, and a null builder throws NullPointerException.
         */
        public ImpressionBuilder setBanner(Banner.BannerBuilder banner) {
            this.banner = banner.build();
            return this;
        }

        public ImpressionBuilder setVideo(Video.VideoBuilder video) {
            this.video = video.build();
            return this;
        }

        public ImpressionBuilder setNativeAd(Native.NativeBuilder nativeAd) {
            this.nativeAd = nativeAd.build();
            return this;
        }

        public ImpressionBuilder setInterstitial(int interstitial) {
            this.interstitial = interstitial;
            return this;
        }

        public Impression build() {
            return new Impression(this);
        }

    }

}
