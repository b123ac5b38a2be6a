/*
 * Collects an ad's display fields in a JSONObject under snake_case keys, storing every value,
 * enums included, as its string form; the tracker sends toString's output as the event's content
 * field. A new instance starts with content_type UNKNOWN, and each setter replaces or clears its
 * one field.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an ad shows (texts, image and video urls, kind), as the adapters fill it in for the
 * tracker. toString gives the set fields as a JSON object.
 */
public class AdContentInfo {
    public enum ContentType {
        LARGE_IMAGE, VIDEO, UNKNOWN
    }

    public enum IsApp {
        YES, NO
    }

    public enum RenderType {
        CUSTOM
    }

    /**
     * Setters write here directly and toString reads the current state, so the tracker captures
     * the fields as they are at the moment it reads them.
     */
    private final JSONObject fields = new JSONObject();

    public AdContentInfo() {
        // Gives content_type a value from the start; only a later null argument removes it.
        setContentType(ContentType.UNKNOWN);
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public void setSubTitle(String subTitle) {
        put("sub_title", subTitle);
    }

    public void setBody(String body) {
        put("body", body);
    }

    public void setAdvertiser(String advertiser) {
        put("advertiser", advertiser);
    }

    public void setCallToAction(String callToAction) {
        put("call_to_action", callToAction);
    }

    public void setIconUrl(String iconUrl) {
        put("icon_url", iconUrl);
    }

    public void setImageUrl(String imageUrl) {
        put("image_url", imageUrl);
    }

    public void setVideoUrl(String videoUrl) {
        put("video_url", videoUrl);
    }

    public void setClickUrl(String clickUrl) {
        put("click_url", clickUrl);
    }

    public void setRating(String rating) {
        put("rating", rating);
    }

    public void setPrice(String price) {
        put("price", price);
    }

    public void setStore(String store) {
        put("store", store);
    }

    public void setPkgName(String pkgName) {
        put("pkg_name", pkgName);
    }

    public void setIsApp(IsApp isApp) {
        put("is_app", isApp);
    }

    public void setContentType(ContentType contentType) {
        put("content_type", contentType);
    }

    public void setRenderType(RenderType renderType) {
        put("render_type", renderType);
    }

    /**
     * A null value removes the field.
     */
    private void put(String key, Object value) {
        try {
            // Enums are stored by name through toString, e.g. IsApp.YES becomes "YES" and
            // ContentType.VIDEO becomes "VIDEO".
            fields.put(key, value == null ? null : value.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
