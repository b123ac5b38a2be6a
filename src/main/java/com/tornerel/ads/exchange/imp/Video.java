/*
 * Holds a video slot's width and height, copied from VideoBuilder. toJson always writes "w" and
 * "h" together with a fixed protocols array [3,6,7,8] and an "ext" object. None of those fixed
 * parts can be changed through the builder.
 */
package com.tornerel.ads.exchange.imp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video {

    private int width;
    private int height;

    private Video() {
    }

    private Video(VideoBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
    }

    public JSONObject toJson() {
        JSONObject videoObject = new JSONObject();
        try {
            videoObject.put("w", width);
            videoObject.put("h", height);
            JSONArray protocols = new JSONArray();
            protocols.put(3);
            protocols.put(6);
            protocols.put(7);
            protocols.put(8);
            videoObject.put("protocols", protocols);
            JSONObject extObject = new JSONObject();
            // Written as the string "1", not the number 1, and added to every Video regardless of
            // how it was built.
            extObject.put("rewarded", "1");
            videoObject.put("ext", extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videoObject;
    }

    public static VideoBuilder builder() {
        return new VideoBuilder();
    }

    public static class VideoBuilder {
        private int width;
        private int height;

        public VideoBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public VideoBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Video build() {
            return new Video(this);
        }
    }

}
