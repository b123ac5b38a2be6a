/*
 * Turns one JSON ad response string into a flat holder of ids, creative size, text, media URLs and
 * one tracking URL array per event, read back through getters. Only parse fills the fields from
 * JSON. The tag is the one exception: callers set it afterwards with setTag, and getAdUnitId
 * returns it too. The alias getters getSeatId, getTagId and getCreativeId return the same fields
 * as getAdvertiserId, getPid and getCid. After parse, only setTag changes an instance.
 */
package com.tornerel.ads.exchange.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeAdResponse {

    private String pid;
    private String cid;
    private String reqId;
    private String advertiserId;
    /**
     * Boxed, but parse always assigns these through optInt, so a parsed instance holds 0 for a
     * missing key, never null.
     */
    private Integer height;
    private Integer width;
    /**
     * Every JSONArray field is filled by optJSONArray, which gives null when the key is missing or
     * not an array, so callers must null-check each array getter.
     */
    private JSONArray dUrls;
    private JSONArray srcUrls;
    private String icon;
    private String videoCover;
    private String videoEndCover;
    /**
     * parse sets this through optLong, which gives 0 when the key is missing, so the unboxing in
     * getVideoKeepTime does not meet null on a parsed instance.
     */
    private Long videoKeepTime;
    private String title;
    private String packageName;
    private String content;
    /**
     * Primitive, so an absent "creative_type" reads as 0.
     */
    private int creativeType;
    private String actionText;
    private String from;
    private Integer targetType;
    private String deepLink;
    private String appName;
    private JSONArray monitorUrls;
    private JSONArray clickUrls;
    private JSONArray dnStart;
    private JSONArray dnSucc;
    private JSONArray dnInstStart;
    private JSONArray dnInstSucc;
    private JSONArray dnActive;
    private JSONArray dpStart;
    private JSONArray dpFail;
    private JSONArray videoStart;
    private JSONArray videoOneQuarter;
    private JSONArray videoOneHalf;
    private JSONArray videoThreeQuarter;
    private JSONArray videoComplete;
    private JSONArray videoPause;
    private JSONArray videoResume;
    private JSONArray videoSkip;
    private JSONArray videoMute;
    private JSONArray videoUnmute;
    private JSONArray videoReplay;
    private JSONArray videoClose;
    private JSONArray videoFull;
    private JSONArray videoExitFull;
    /**
     * Never read from the JSON; it stays null until setTag is called.
     */
    private String tag;

    /**
     * Returns a filled instance, or null when the string is not a JSON object. String fields use
     * optString, which yields "" for a missing key. For example, {"pid":"a"} gives pid "a", cid
     * "", height 0 and dUrls null.
     */
    public static ExchangeAdResponse parse(String response) {
        ExchangeAdResponse exchangeAdResponse;
        try {
            exchangeAdResponse = new ExchangeAdResponse();
            // The opt reads below fall back to defaults instead of throwing, so in practice this
            // constructor is what reaches the catch.
            JSONObject jsonObject = new JSONObject(response);
            exchangeAdResponse.reqId = jsonObject.optString("req_id");
            exchangeAdResponse.pid = jsonObject.optString("pid");
            exchangeAdResponse.cid = jsonObject.optString("cid");
            // The JSON key "ader_id" fills advertiserId, which getSeatId also returns.
            exchangeAdResponse.advertiserId = jsonObject.optString("ader_id");
            exchangeAdResponse.height = jsonObject.optInt("height");
            exchangeAdResponse.width = jsonObject.optInt("width");

            exchangeAdResponse.creativeType = jsonObject.optInt("creative_type");
            exchangeAdResponse.targetType = jsonObject.optInt("target_type");
            // Keys mix styles ("dUrl", "srcUrls", "monitorUrl" and "clickUrl" against snake_case
            // elsewhere), and each string must match the server's key exactly or the field
            // silently stays at its default.
            exchangeAdResponse.dUrls = jsonObject.optJSONArray("dUrl");
            exchangeAdResponse.deepLink = jsonObject.optString("deep_link");
            exchangeAdResponse.srcUrls = jsonObject.optJSONArray("srcUrls");
            exchangeAdResponse.videoCover = jsonObject.optString("video_cover");
            exchangeAdResponse.videoEndCover = jsonObject.optString("video_endcover");
            exchangeAdResponse.videoKeepTime = jsonObject.optLong("video_keep_time");
            exchangeAdResponse.title = jsonObject.optString("title");
            exchangeAdResponse.content = jsonObject.optString("content");
            exchangeAdResponse.actionText = jsonObject.optString("action_text");
            exchangeAdResponse.icon = jsonObject.optString("icon");
            exchangeAdResponse.from = jsonObject.optString("from");
            exchangeAdResponse.appName = jsonObject.optString("app_name");
            exchangeAdResponse.packageName = jsonObject.optString("package_name");
            exchangeAdResponse.monitorUrls = jsonObject.optJSONArray("monitorUrl");
            exchangeAdResponse.clickUrls = jsonObject.optJSONArray("clickUrl");
            exchangeAdResponse.dnStart = jsonObject.optJSONArray("dn_start");
            exchangeAdResponse.dnSucc = jsonObject.optJSONArray("dn_succ");
            exchangeAdResponse.dnInstStart = jsonObject.optJSONArray("dn_inst_start");
            exchangeAdResponse.dnInstSucc = jsonObject.optJSONArray("dn_inst_succ");
            exchangeAdResponse.dnActive = jsonObject.optJSONArray("dn_active");
            exchangeAdResponse.dpStart = jsonObject.optJSONArray("dp_start");
            exchangeAdResponse.dpFail = jsonObject.optJSONArray("dp_fail");
            exchangeAdResponse.videoStart = jsonObject.optJSONArray("video_start");
            exchangeAdResponse.videoOneQuarter = jsonObject.optJSONArray("video_one_quarter");
            exchangeAdResponse.videoOneHalf = jsonObject.optJSONArray("video_one_half");
            exchangeAdResponse.videoThreeQuarter = jsonObject.optJSONArray("video_three_quarter");
            exchangeAdResponse.videoComplete = jsonObject.optJSONArray("video_complete");
            exchangeAdResponse.videoPause = jsonObject.optJSONArray("video_pause");
            exchangeAdResponse.videoResume = jsonObject.optJSONArray("video_resume");
            exchangeAdResponse.videoSkip = jsonObject.optJSONArray("video_skip");
            exchangeAdResponse.videoMute = jsonObject.optJSONArray("video_mute");
            exchangeAdResponse.videoUnmute = jsonObject.optJSONArray("video_unmute");
            exchangeAdResponse.videoReplay = jsonObject.optJSONArray("video_replay");
            exchangeAdResponse.videoClose = jsonObject.optJSONArray("video_close");
            exchangeAdResponse.videoFull = jsonObject.optJSONArray("video_full");
            exchangeAdResponse.videoExitFull = jsonObject.optJSONArray("video_exit_full");
        } catch (JSONException e) {
            e.printStackTrace();
            // Null is the only failure signal; the stack trace goes to standard error and the
            // caller gets no exception.
            exchangeAdResponse = null;
        }
        return exchangeAdResponse;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JSONArray getVideoResume() {
        return videoResume;
    }

    public JSONArray getVideoSkip() {
        return videoSkip;
    }

    public JSONArray getVideoClose() {
        return videoClose;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCid() {
        return cid;
    }

    public JSONArray getClickUrls() {
        return clickUrls;
    }

    public String getActionText() {
        return actionText;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public JSONArray getDUrls() {
        return dUrls;
    }

    public JSONArray getDnInstStart() {
        return dnInstStart;
    }

    public JSONArray getDnInstSucc() {
        return dnInstSucc;
    }

    public JSONArray getDnStart() {
        return dnStart;
    }

    public JSONArray getDnSucc() {
        return dnSucc;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public JSONArray getMonitorUrls() {
        return monitorUrls;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPid() {
        return pid;
    }

    public JSONArray getSrcUrls() {
        return srcUrls;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public JSONArray getDpStart() {
        return dpStart;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public JSONArray getVideoStart() {
        return videoStart;
    }

    public JSONArray getVideoOneQuarter() {
        return videoOneQuarter;
    }

    public JSONArray getVideoOneHalf() {
        return videoOneHalf;
    }

    public JSONArray getVideoThreeQuarter() {
        return videoThreeQuarter;
    }

    public JSONArray getVideoComplete() {
        return videoComplete;
    }

    public JSONArray getVideoPause() {
        return videoPause;
    }

    public String getVideoEndCover() {
        return videoEndCover;
    }

    /**
     * Returns a primitive long by unboxing videoKeepTime.
     */
    public long getVideoKeepTime() {
        return videoKeepTime;
    }

    public JSONArray getVideoMute() {
        return videoMute;
    }

    public JSONArray getVideoUnmute() {
        return videoUnmute;
    }

    public JSONArray getDpFail() {
        return dpFail;
    }

    /** The ad unit the ad was requested for: the tag. */
    public String getAdUnitId() {
        return tag;
    }

    /** The advertiser's seat: ader_id. */
    public String getSeatId() {
        return advertiserId;
    }

    /** The exchange's placement: pid. */
    public String getTagId() {
        return pid;
    }

    /**
     * Alias for getCid: returns the "cid" value.
     */
    public String getCreativeId() {
        return cid;
    }

}
