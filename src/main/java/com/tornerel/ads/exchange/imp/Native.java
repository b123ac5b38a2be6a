/*
 * Builds the native part of an impression. Each add method on NativeBuilder creates one asset
 * JSONObject with a fixed "id", a "required" flag and a "title", "img", "video" or "data"
 * sub-object, and stores it in that asset's slot. Calling the same add method twice replaces the
 * earlier asset. build() copies the slots. toJson appends the present assets in a fixed order to
 * an "assets" array, puts it beside "ver" in a request object, and stores that request as a JSON
 * string under "request".
 */
package com.tornerel.ads.exchange.imp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Native {

    private String version;
    private JSONObject title;
    private JSONObject video;
    private JSONObject mainImage;
    private JSONObject icon;
    private JSONObject desc;
    private JSONObject ctaText;
    private JSONObject rating;
    private JSONObject price;
    private JSONObject customA;
    private JSONObject customB;

    private Native() {
    }

    private Native(NativeBuilder builder) {
        this.version = builder.version;
        this.title = builder.title;
        this.video = builder.video;
        this.mainImage = builder.mainImage;
        this.icon = builder.icon;
        this.desc = builder.desc;
        this.ctaText = builder.ctaText;
        this.rating = builder.rating;
        this.price = builder.price;
        this.customA = builder.customA;
        this.customB = builder.customB;
    }

    /**
     * Array order follows the field order below, not the order of add calls. For example,
     * addIcon() then addTitle(40) still lists the title asset (id 0) before the icon (id 2). With
     * no assets added, "assets" is an empty array.
     */
    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        JSONObject request = new JSONObject();
        JSONArray assets = new JSONArray();

        try {
            if (this.version != null) {
                request.put("ver", this.version);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.title != null) {
                // A slot is null both when its add method was never called and when its creator
                // caught a JSONException. Either way the asset is left out.
                assets.put(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.video != null) {
                assets.put(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.mainImage != null) {
                assets.put(mainImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.icon != null) {
                assets.put(icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.desc != null) {
                assets.put(desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.ctaText != null) {
                assets.put(ctaText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.rating != null) {
                assets.put(rating);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.price != null) {
                assets.put(price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.customA != null) {
                assets.put(customA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.customB != null) {
                assets.put(customB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (assets != null) {
            try {
                request.put("assets", assets);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (request != null) {
            try {
                // The request is stored as a string, not a nested object. The output looks like
                // {"request":"{\"ver\":\"1.2\",\"assets\":[...]}"}, with the inner quotes escaped.
                jsonObj.put("request", request.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObj;
    }

    public static NativeBuilder builder() {
        return new NativeBuilder();
    }

    /**
     * The ten creator methods use distinct asset ids 0 through 9. Title, video, main image, icon,
     * description and call-to-action are marked required 1; rating, price and both custom assets
     * are required 0.
     */
    public static class NativeBuilder {
        private String version;
        private JSONObject title;
        private JSONObject video;
        private JSONObject mainImage;
        private JSONObject icon;
        private JSONObject desc;
        private JSONObject ctaText;
        private JSONObject rating;
        private JSONObject price;
        private JSONObject customA;
        private JSONObject customB;

        public NativeBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public NativeBuilder addTitle(int len) {
            this.title = createTitleAsset(len);
            return this;
        }

        public NativeBuilder addVideo() {
            this.video = createVideoAsset();
            return this;
        }

        public NativeBuilder addMainImage() {
            this.mainImage = createMainImageAsset();
            return this;
        }

        public NativeBuilder addDesc(int len) {
            this.desc = createDescAsset(len);
            return this;
        }

        public NativeBuilder addIcon() {
            this.icon = createIconAsset();
            return this;
        }

        public NativeBuilder addCtaText(int len) {
            this.ctaText = createCtaTextAsset(len);
            return this;
        }

        public NativeBuilder addRating() {
            this.rating = createRatingAsset();
            return this;
        }

        public NativeBuilder addPrice(int len) {
            this.price = createPriceAsset(len);
            return this;
        }

        public NativeBuilder addCustomA(int len) {
            this.customA = createCustomAssetA(len);
            return this;
        }

        public NativeBuilder addCustomB(int len) {
            this.customB = createCustomAssetB(len);
            return this;
        }

        public Native build() {
            return new Native(this);
        }

        /**
         * The requested length is raised to at least 40. For example, 25 becomes 40 and 60 stays
         * 60. On a JSONException the whole asset becomes null.
         */
        private JSONObject createTitleAsset(int len) {
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("id", 0);
                jsonObj.put("required", 1);
                JSONObject titleasset = new JSONObject();
                titleasset.put("len", len < 40? 40 : len);
                jsonObj.put("title", titleasset);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }

            return jsonObj;
        }

        /**
         * This creator is protected while the others are private, so a subclass of NativeBuilder
         * can replace it. The mime list and protocol list are written with explicit indices 0 to
         * 3.
         */
        protected JSONObject createVideoAsset() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", 1);
                jsonObj.put("required", 1);

                JSONObject videoobj = new JSONObject();
                JSONArray mimes = new JSONArray();
                mimes.put(0, "video/mp4");
                videoobj.put("mimes", mimes);
                JSONArray protocols = new JSONArray();
                protocols.put(0, 3);
                protocols.put(1, 6);
                protocols.put(2, 7);
                protocols.put(3, 8);
                videoobj.put("protocols", protocols);
                jsonObj.put("video", videoobj);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }

            return jsonObj;
        }

        /**
         * Requests an image sub-object with type 3 and a minimum size of 100 by 100. It takes no
         * length argument.
         */
        private JSONObject createMainImageAsset() {
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("id", 9);
                jsonObj.put("required", 1);
                JSONObject imageasset = new JSONObject();
                imageasset.put("type", 3);
                imageasset.put("wmin", 100);
                imageasset.put("hmin", 100);
                jsonObj.put("img", imageasset);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }
            return jsonObj;
        }

        /**
         * Uses the same "img" shape as the main image but with type 1 and a smaller 49 by 49
         * minimum.
         */
        private JSONObject createIconAsset() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", 2);
                jsonObj.put("required", 1);
                JSONObject iconasset = new JSONObject();
                iconasset.put("type", 1);
                iconasset.put("wmin", 49);
                iconasset.put("hmin", 49);
                jsonObj.put("img", iconasset);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }
            return jsonObj;
        }

        /**
         * The length is raised to at least 100. For example, addDesc(80) sends "len":100.
         */
        private JSONObject createDescAsset(int len) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", 3);
                jsonObj.put("required", 1);
                JSONObject descasset = new JSONObject();
                descasset.put("type", 2);
                descasset.put("len", len < 100? 100 : len);
                jsonObj.put("data", descasset);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }

            return jsonObj;
        }

        /**
         * The length is raised to at least 40 under data type 12.
         */
        private JSONObject createCtaTextAsset(int len) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", 4);
                jsonObj.put("required", 1);
                JSONObject ctaasset = new JSONObject();
                ctaasset.put("type", 12);
                ctaasset.put("len", len < 40? 40 : len);
                jsonObj.put("data", ctaasset);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }

            return jsonObj;
        }

        /**
         * Carries only a data type and no "len", which is why addRating takes no argument.
         */
        private JSONObject createRatingAsset() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", 5);
                jsonObj.put("required", 0);
                JSONObject ratingasset = new JSONObject();
                ratingasset.put("type", 3);
                jsonObj.put("data", ratingasset);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }

            return jsonObj;
        }

        /**
         * The length is raised to at least 10. For example, addPrice(0) sends "len":10.
         */
        private JSONObject createPriceAsset(int len) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", 6);
                jsonObj.put("required", 0);
                JSONObject priceAsset = new JSONObject();
                priceAsset.put("type", 6);
                priceAsset.put("len", len < 10 ? 10 : len);
                jsonObj.put("data", priceAsset);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }

            return jsonObj;
        }

        /**
         * Data type 501 with a length of at least 100, so addCustomA(120) keeps 120.
         */
        private JSONObject createCustomAssetA(int len) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", 7);
                jsonObj.put("required", 0);
                JSONObject customAsset = new JSONObject();
                customAsset.put("type", 501);
                customAsset.put("len", len < 100 ? 100 : len);
                jsonObj.put("data", customAsset);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }

            return jsonObj;
        }

        /**
         * Data type 502 with a length of at least 40.
         */
        private JSONObject createCustomAssetB(int len) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", 8);
                jsonObj.put("required", 0);
                JSONObject customAssetB = new JSONObject();
                customAssetB.put("type", 502);
                customAssetB.put("len", len < 40 ? 40 : len);
                jsonObj.put("data", customAssetB);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj = null;
            }

            return jsonObj;
        }

    }

}
