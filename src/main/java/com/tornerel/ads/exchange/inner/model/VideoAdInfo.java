/*
 * Parses a video ad's JSON into public fields: its type, action, landing, video, cover and
 * end-card URLs, impression and click tracker lists, and a list of TrackingEvent entries. parse()
 * takes a string and fromJson() a JSONObject. The getTrackUrlsType accessors then pick tracking
 * URLs out of eventTrackers by event type.
 */
package com.tornerel.ads.exchange.inner.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoAdInfo {
    public int type;
    public int action;
    public String url;
    public String videoUrl;
    public String coverUrl;
    public String endCardUrl;
    public List<String> impTrackers = new ArrayList<>();
    public List<String> clickTrackers = new ArrayList<>();
    public List<TrackingEvent> eventTrackers = new ArrayList<>();

    private VideoAdInfo() {}

    /**
     * Returns null only when the string can't be parsed as a JSON object; otherwise it returns an
     * object, possibly filled with defaults.
     */
    public static VideoAdInfo parse(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject != null ? fromJson(jsonObject) : null;
    }

    /**
     * Missing strings become empty strings and missing numbers become 0, the optString and optInt
     * defaults.
     */
    public static VideoAdInfo fromJson(JSONObject json) {
        VideoAdInfo videoAdInfo = new VideoAdInfo();
        try {
            videoAdInfo.type = json.optInt("videotype");
            videoAdInfo.url = json.optString("url");
            videoAdInfo.videoUrl = json.optString("videourl");
            videoAdInfo.coverUrl = json.optString("coverurl");
            videoAdInfo.endCardUrl = json.optString("endcardurl");
            videoAdInfo.action = json.optInt("action");
            JSONArray impTrackerJson = json.optJSONArray("imptrackers");
            // An absent tracker array leaves its list empty.
            int size = impTrackerJson == null ? 0 : impTrackerJson.length();
            for (int i = 0; i < size; i++) {
                videoAdInfo.impTrackers.add(impTrackerJson.optString(i));
            }
            JSONArray clickTrackerJson = json.optJSONArray("clicktrackers");
            int size1 = clickTrackerJson == null ? 0 : clickTrackerJson.length();
            for (int i = 0; i < size1; i++) {
                videoAdInfo.clickTrackers.add(clickTrackerJson.optString(i));
            }
            JSONArray eventTrackersJson = json.optJSONArray("eventtrackers");
            // There is no null check here. If eventtrackers is absent, the NullPointerException is
            // caught and the fields parsed so far are returned with no event trackers.
            int size2 = eventTrackersJson.length();
            for (int i = 0; i < size2; i++) {
                // A non-object entry gives null here, and TrackingEvent.fromJson then catches the
                // failure and yields an event of type 0 with no URLs.
                TrackingEvent trackingEvent = TrackingEvent.fromJson(eventTrackersJson.optJSONObject(i));
                videoAdInfo.eventTrackers.add(trackingEvent);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return videoAdInfo;
    }

    /**
     * Returns the live URL list, not a copy, of the first event of type 1, or null when none
     * matches. The other getTrackUrlsType methods work the same way for their own type.
     */
    public List<String> getTrackUrlsType1() {
        for (TrackingEvent trackingEvent : eventTrackers) {
            if (trackingEvent.isEventType1()) {
                return trackingEvent.trackUrls;
            }
        }
        return null;
    }

    public List<String> getTrackUrlsType2() {
        for (TrackingEvent trackingEvent : eventTrackers) {
            if (trackingEvent.isEventType2()) {
                return trackingEvent.trackUrls;
            }
        }
        return null;
    }

    public List<String> getTrackUrlsType3() {
        for (TrackingEvent trackingEvent : eventTrackers) {
            if (trackingEvent.isEventType3()) {
                return trackingEvent.trackUrls;
            }
        }
        return null;
    }

    public List<String> getTrackUrlsType4() {
        for (TrackingEvent trackingEvent : eventTrackers) {
            if (trackingEvent.isEventType4()) {
                return trackingEvent.trackUrls;
            }
        }
        return null;
    }

    public List<String> getTrackUrlsType5() {
        for (TrackingEvent trackingEvent : eventTrackers) {
            if (trackingEvent.isEventType5()) {
                return trackingEvent.trackUrls;
            }
        }
        return null;
    }

    public List<String> getTrackUrlsType6() {
        for (TrackingEvent trackingEvent : eventTrackers) {
            if (trackingEvent.isEventType6()) {
                return trackingEvent.trackUrls;
            }
        }
        return null;
    }

    public List<String> getTrackUrlsType8() {
        for (TrackingEvent trackingEvent : eventTrackers) {
            if (trackingEvent.isEventType8()) {
                return trackingEvent.trackUrls;
            }
        }
        return null;
    }

}
